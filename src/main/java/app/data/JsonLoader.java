package app.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads a JSON asset and turns each object of one of its arrays into a value. */
public final class JsonLoader {
    private JsonLoader() {
    }

    public interface Parser<T> {
        T parse(JSONObject json) throws Exception;
    }

    /** The items of array {@code key} in asset {@code assetName}; null when the asset cannot be read. */
    public static <T> List<T> parseList(Context context, String assetName, String key, Parser<T> parser) {
        try (InputStream in = context.getAssets().open(assetName)) {
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            JSONArray array = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8)).getJSONArray(key);
            List<T> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(parser.parse(array.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
