/*
 * Shows historical prices in a centered dialog. onCreateView reads the list from the fragment
 * arguments as a parcelable ArrayList. onActivityCreated hands that list to the adapter once the
 * RecyclerView exists, and onStart then sizes the window to its content.
 */
package app.community.detail

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.HistoryPrice
import community.adapter.HistoryPriceAdapter

class HistoryPriceDialogFragment : DialogFragment() {
    companion object {
    }

    /**
     * Stays empty when no arguments are set, so the dialog then shows an empty list.
     */
    private var historyPrices: ArrayList<HistoryPrice> = arrayListOf()

    private val adapter: HistoryPriceAdapter = HistoryPriceAdapter()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvHistoryPrice).run {
            // Inside run, adapter means RecyclerView.adapter, so the fragment's own field needs
            // the qualified this.
            adapter = this@HistoryPriceDialogFragment.adapter
            this@HistoryPriceDialogFragment.adapter.setData(historyPrices)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_history_price, container, false)
        if (arguments != null) {
            historyPrices = arguments!!.getParcelableArrayList<HistoryPrice>("history_price_list") as ArrayList<HistoryPrice>
        }
        // The close icon dismisses the dialog from inside its own layout.
        view.findViewById<ImageView>(R.id.ivHistoryPriceClose).setOnClickListener { dismiss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (null != dialog && null != dialog.window) {
            val window = dialog.window
            window?.setGravity(Gravity.CENTER)
            // WRAP_CONTENT on both axes makes the window as large as the inflated layout needs.
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A transparent window background lets only the layout's own background show.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
