/*
 * Shows firmware update progress from a FirmwareViewModel shared with the host activity. The view
 * binding is created in onCreateView and nulled in onDestroyView. The observers set up in
 * onViewCreated write the status text and bar width into that binding, and they are tied to the
 * view lifecycle.
 */
package com.garlelor.screens.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.databinding.ViewPairPanelBinding
import app.device2.ConnectionState
import app.connection2.FirmwareViewModel
import com.garlelor.R

class ProgressFragment : Fragment() {

    private var binding: ViewPairPanelBinding? = null
    /**
     * Activity-scoped, so this fragment reads the same instance as the activity's other fragments.
     */
    private val viewModel: FirmwareViewModel by activityViewModels()

    companion object {
        const val defaultIndex = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ViewPairPanelBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulled so the destroyed view is not held after the fragment outlives it.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        viewModel.firmwareLive.observe(viewLifecycleOwner) {
            when (it) {
                // CHECKING clears the hint, and states other than these two leave it unchanged.
                ConnectionState.CHECKING -> binding!!.hint.text = ""
                ConnectionState.DOWNLOADING -> binding!!.hint.setText(R.string.downloading_new_firmware)
                else -> {}
            }
        }
        viewModel.firmwareProgress.observe(viewLifecycleOwner) {
            val layoutParams = binding!!.progress.layoutParams as ConstraintLayout.LayoutParams
            // Progress is read as a percent: 40 becomes 0.4, so the bar spans 40% of its
            // constrained width.
            layoutParams.matchConstraintPercentWidth = it.div(100f)
            // Assigning layoutParams back makes the view lay out again with the new width.
            binding!!.progress.layoutParams = layoutParams
        }
        // The observed value and the constant 2 fill the string's two arguments, overwriting any
        // hint set by the state observer.
        viewModel.deviceOrdinal.observe(viewLifecycleOwner) { total ->
            binding!!.hint.text = getString(R.string.updating_earphone_x_y, total, 2)
        }


    }
}
