package pdfreader.pdfviewer.tool.docreader.repository.db;

import app.model.AddedFiles;

import im.c0_2;

import java.util.List;

public interface FileDao {
   Object insertFiles(AddedFiles[] files, mm.d_2<? super c0_2> continuation);

   Object getFileByPath(String path, mm.d_2<? super AddedFiles> continuation);

   kn.b_2<AddedFiles> observeFileByPath(String path);

   kn.b_2<List<AddedFiles>> getAllFiles();

   Object getAllFilesSnapshot(mm.d_2<? super List<AddedFiles>> continuation);

   Object resetAllNotifyCount(long now, mm.d_2<? super c0_2> continuation);

   Object resetNotifyCount(String path, long now, mm.d_2<? super c0_2> continuation);

   Object deleteByPath(String path, mm.d_2<? super c0_2> continuation);

   Object removeByPath(String path, mm.d_2<? super c0_2> continuation);

   Object deleteAll(mm.d_2<? super c0_2> continuation);

   final class DefaultImpls {
      /**
       * Default-argument helper. Mask bit value 1 marks now as omitted and substitutes
       * System.currentTimeMillis(). A non-null superCall always throws.
       */
      public static Object resetAllNotifyCount$default(FileDao dao, long now, mm.d_2 continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resetAllNotifyCount");
         }
         return dao.resetAllNotifyCount((mask & 1) != 0 ? System.currentTimeMillis() : now, continuation);
      }

      public static Object resetNotifyCount$default(FileDao dao, String path, long now, mm.d_2 continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resetNotifyCount");
         }
         // Here now is the second parameter, so bit value 2 marks it omitted. Mask 2 uses the
         // current time, and mask 0 uses the passed now.
         return dao.resetNotifyCount(path, (mask & 2) != 0 ? System.currentTimeMillis() : now, continuation);
      }
   }
}
