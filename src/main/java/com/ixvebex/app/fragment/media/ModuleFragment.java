/*
 * Shows, in a grid, a list of media modules supplied when the fragment is created through
 * getInstance.
 */
package com.ixvebex.app.fragment.media;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvebex.app.R;
import com.ixvebex.app.adapter.media.ModuleItemAdapter;
import com.ixvebex.app.bean.media.MediaModule;
import com.ixvebex.app.widget.ScrollGridView;
import com.ixvebex.library.base.BaseFragment;

import java.util.ArrayList;

public class ModuleFragment extends BaseFragment {
    private View rootView;

    /**
     * Puts the modules in the fragment's arguments under mediaModules rather than in a field, so
     * the framework keeps them when it recreates the fragment; initLayoutViews reads them back
     * under the same key.
     */
    public static ModuleFragment getInstance(ArrayList<MediaModule> mediaModules) {
        ModuleFragment moduleFragment = new ModuleFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("mediaModules", mediaModules);
        moduleFragment.setArguments(args);
        return moduleFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_home_media_module, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayoutViews();
    }

    @Override
    protected void initLayoutViews() {
        ScrollGridView gvMedia = (ScrollGridView) rootView.findViewById(R.id.gv_module);
        // Precondition: the fragment is built through getInstance; otherwise getArguments returns
        // null here.
        ArrayList<MediaModule> mediaModules = getArguments().getParcelableArrayList("mediaModules");
        gvMedia.setAdapter(new ModuleItemAdapter(getActivity(), (mediaModules)));
    }
}
