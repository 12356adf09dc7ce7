/*
 * Declares a callback that applies an action object to a view. Each action kind is its own empty
 * subclass of ActionBase, so implementations tell them apart by type, and any extra data rides in
 * the arguments bundle.
 */
package accessibility;

import android.os.Bundle;
import android.view.View;

public interface ActionPerformer {

    boolean perform(View view, ActionBase action);

    abstract class ActionBase {
        /**
         * Package-private and null until setArguments is called.
         */
        Bundle arguments;

        public void setArguments(Bundle arguments) {
            this.arguments = arguments;
        }
    }

    final class ShowAction extends ActionBase {

    }

    final class HideAction extends ActionBase {

    }

    final class ActionMove extends ActionBase {

    }

    final class ActionDismiss extends ActionBase {

    }

    final class ActionCollapse extends ActionBase {

    }

    final class ActionExpand extends ActionBase {

    }

    final class ActionScroll extends ActionBase {

    }
}
