package app.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.kt.model.TopButton;
import com.ixvebex.library.net.NetClient;

import java.util.ArrayList;
import java.util.List;

import app.home.adapter.TopButtonAdapter;

/**
 * The pages of the index's shortcut buttons: a page ("page") shows its ten of the buttons
 * ("top_btn_list") in a grid; a tap opens the button's menuurl in WebActivity.
 */
public class ModuleFragmentFactory {

    public static Fragment newInstance(Bundle args) {
        ButtonPageFragment fragment = new ButtonPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static class ButtonPageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_function, container, false);
            int page = getArguments().getInt("page");
            List<TopButton> all = getArguments().getParcelableArrayList("top_btn_list");
            final List<TopButton> buttons = new ArrayList<>(all.subList(page * 10, Math.min(all.size(), page * 10 + 10)));
            GridView gridView = root.findViewById(R.id.function_gridview);
            TopButtonAdapter adapter = new TopButtonAdapter(getContext());
            gridView.setAdapter(adapter);
            adapter.setButtons(buttons);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TopButton button = buttons.get(position);
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("URL", NetClient.toFullUrl(button.getMenuurl()));
                    intent.putExtra("page_title", button.getName());
                    startActivity(intent);
                }
            });
            return root;
        }
    }
}
