/*
 * Shows a dialog pinned to the bottom of the screen that lists tag choices in a three-column grid
 * and passes the chosen tag back to a listener. On view creation it reads the stored "deploy" JSON
 * from SiteConfig and parses it with Gson into a NewDeploy. The "type" argument ("news" or "anli")
 * then sets the title and selects either the navigation list or the style list. Each entry becomes
 * a label in a LabelAdapter, and a tap records the label name and the matching source entry by
 * position. Confirm sends the title, the label name and that entry as JSON to the listener, and
 * closes the dialog only when the listener returns true.
 */
package com.ixvebex.app.fragment.media.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.media.CustomMadeLabel;
import com.ixvebex.app.bean.media.NewDeploy;
import com.ixvebex.app.bean.news.NewsModule;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import config.SiteConfig;
import util.ServiceLocator;
import com.ixvebex.app.fragment.media.adapter.LabelAdapter;

public class CustomMadeTwoDialog extends DialogFragment implements LabelAdapter.ItemClickListener {
    @BindView(R.id.made_two_dialog_title)
    TextView mTitleV;
    @BindView(R.id.made_two_dialog_recycler)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;
    /**
     * Receives the confirm result; while it is unset, the confirm button does nothing.
     */
    private CustomMadeDialog.MadeSureListener sureListener;
    /**
     * For a given type, initView fills at most one of these two lists, so grid positions map
     * straight onto that list.
     */
    private List<NewsModule> navigationList;
    private List<NewDeploy.FitStyle> styleIdList;
    private LabelAdapter adapter;
    /**
     * type comes from the arguments, and title repeats the header text. label holds the name of
     * the last tapped tag and stays null until the first tap.
     */
    private String type, title, label;
    private NewsModule selectedNews;
    private NewDeploy.FitStyle selectedFitStyle;

    /**
     * Close dismisses at once. If confirm is pressed with no tag chosen, a toast asks for one and
     * the dialog stays open. Otherwise the listener decides, and the dialog closes only if it
     * returns true.
     */
    @OnClick({R.id.made_two_dialog_close, R.id.made_two_dialog_sure})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.made_two_dialog_close:
                dismiss();
                break;
            case R.id.made_two_dialog_sure:
                if (sureListener != null) {
                    if (label == null) {
                        Toast.makeText(getContext(), "请选择一个标签", Toast.LENGTH_SHORT).show();
                    }else if (sureListener.clickMadeSure(title, label, getSelectedJson())){
                        dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which
        // happens after onCreateView returns the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        layoutInflater = inflater;
        View view = layoutInflater.inflate(R.layout.custom_made_two_dialog, container, false);
        // Binding has to come before initView, which writes to mTitleV and mRecyclerView; the
        // returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        SiteConfig config = ServiceLocator.get(SiteConfig.class);
        String deployString = config.getString(getContext(), "deploy");
        // A missing or unknown type leaves both lists null, and the grid is empty.
        NewDeploy deploy = new Gson().fromJson(deployString, NewDeploy.class);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            type = mBundle.getString("type");
            if ("news".equals(type)) {
                mTitleV.setText("看资讯");
                title = "看资讯";
                navigationList = deploy.getNavigationList();
            } else if ("anli".equals(type)) {
                mTitleV.setText("找装修案例");
                title = "找装修案例";
                styleIdList = deploy.getStyleIdList();
            }
        }
        // Three cells per row, so seven labels fill rows of 3, 3 and 1.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new LabelAdapter(getContext(), buildLabels());
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Keeps list order, so label i stands for entry i of whichever list is set. If both lists were
     * set, the style labels would follow the navigation labels.
     */
    private List<CustomMadeLabel> buildLabels() {
        List<CustomMadeLabel> list = new ArrayList<>();
        if (navigationList != null) {
            for (int i = 0; i < navigationList.size(); i++) {
                CustomMadeLabel label = new CustomMadeLabel();
                label.setLabelName(navigationList.get(i).getName());
                list.add(label);
            }
        }
        if (styleIdList != null) {
            for (int i = 0; i < styleIdList.size(); i++) {
                CustomMadeLabel label = new CustomMadeLabel();
                label.setLabelName(styleIdList.get(i).getName());
                list.add(label);
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Makes the window full width and as tall as its content, with a transparent background so
        // only the inflated layout draws. The animate_dialog style supplies the enter and exit
        // animations.
        if (dialog != null && dialog.getWindow() != null) {
            Window mWindow = dialog.getWindow();
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mWindow.setWindowAnimations(R.style.animate_dialog);
            setCancelable(true);
        }
    }

    public void setSureListener(CustomMadeDialog.MadeSureListener sureListener) {
        this.sureListener = sureListener;
    }

    @Override
    public void onItemClick(int position, CustomMadeLabel label) {
        // position indexes the same list the labels were built from. For example, tapping the
        // third cell in "anli" mode picks styleIdList.get(2).
        adapter.select(position);
        this.label = label.getLabelName();
        if ("news".equals(type)) {
            selectedNews = navigationList.get(position);
        } else if ("anli".equals(type)) {
            selectedFitStyle = styleIdList.get(position);
        }
    }


    /**
     * Serializes the entry chosen for the current type. The result is null when type is neither
     * "news" nor "anli".
     */
    public String getSelectedJson() {
        Gson gson = new Gson();
        if ("news".equals(type)) {
            return gson.toJson(selectedNews);
        } else if ("anli".equals(type)) {
            return gson.toJson(selectedFitStyle);
        }
        return null;
    }
}
