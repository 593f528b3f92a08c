/*
 * Base fragment that caches its context in onCreate and, after the view exists, calls initView
 * with that view and then initData. Subclasses can therefore assume their views are bound before
 * any data loading starts.
 */
package ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseFragment extends ScreenTrackingFragment {

    public Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    public abstract void initData();

    public abstract void initView(View v);

}
