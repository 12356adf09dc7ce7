package app.index;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixvebex.app.bean.media.MediaModule;
import com.ixvebex.app.kt.model.TopButton;

import java.util.ArrayList;

import app.home.FunctionModuleFragment;

/**
 * The pages of the index's shortcut buttons: FunctionModuleFragment's page ("page") of the buttons
 * ("top_btn_list"), each button a module named by its name whose key is its code, so a tap opens
 * the code's screen.
 */
public class ModuleFragmentFactory {

    public static Fragment newInstance(Bundle args) {
        ArrayList<MediaModule> modules = new ArrayList<>();
        // args must hold top_btn_list. A missing list gives null and the loop throws.
        for (TopButton button : args.<TopButton>getParcelableArrayList("top_btn_list")) {
            MediaModule module = new MediaModule();
            module.setName(button.getName());
            module.setUrl(button.getCode());
            modules.add(module);
        }
        // The same bundle goes on to the fragment: the buttons stay in it beside the converted
        // modules, and other keys such as page pass through.
        args.putParcelableArrayList("mediaModuleList", modules);
        Fragment fragment = new FunctionModuleFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
