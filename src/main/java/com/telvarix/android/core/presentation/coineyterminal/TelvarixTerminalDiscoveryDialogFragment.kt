/*
 * The host feeds discovered Bluetooth readers in with addDevice or setDevices. Each call updates
 * DeviceListAdapter and switches from progress to list once any device is present. A selection,
 * the cancel button and a cancel all leave through sendResult, which tags the result with the
 * request code held in the arguments, so one listener can tell its dialogs apart. Instances are
 * built with Factory.newInstance so those arguments exist.
 */
package com.telvarix.android.core.presentation.coineyterminal

import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.telvarix.android.core.R
import com.telvarix.android.core.databinding.EmvDiscoveryDialogBinding
import com.telvarix.android.core.view.dialog.BaseDialogFragment
import com.telvarix.android.core.view.dialog.TelvarixDialogListener

/**
 * Lists the card readers found by the host's Bluetooth discovery. A chosen reader comes back
 * through TelvarixDialogListener as RESULT_OK with the device in BluetoothDevice.EXTRA_DEVICE; a
 * cancel comes back as RESULT_CANCELED.
 */
class TelvarixTerminalDiscoveryDialogFragment : BaseDialogFragment(),
    DeviceListAdapter.OnDeviceSelectedListener {

    companion object {
        private const val ARGUMENT_REQUEST_CODE = "request_code"
        private const val ARGUMENT_CANCELABLE = "cancelable"

        val factory = Factory()
    }

    class Factory {
        fun newInstance(requestCode: Int, cancelable: Boolean) =
            TelvarixTerminalDiscoveryDialogFragment().apply {
                // Arguments survive recreation, unlike constructor parameters, so request code and
                // cancelable are read back from them.
                arguments = bundleOf(
                    ARGUMENT_REQUEST_CODE to requestCode,
                    ARGUMENT_CANCELABLE to cancelable
                )
            }
    }

    /**
     * Null when neither the parent nor the host implements the listener; results are then dropped.
     */
    private var listener: TelvarixDialogListener? = null

    /**
     * The adapter is held by the fragment, not the dialog, so a rebuilt dialog shows the devices
     * already found.
     */
    private val adapter = DeviceListAdapter(this)

    private var binding: EmvDiscoveryDialogBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the listener takes precedence over the host activity.
        listener = parentFragment as? TelvarixDialogListener ?: context as? TelvarixDialogListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The local binding shadows the field, and the field is kept so that showList can reach
        // the switcher later.
        val binding = EmvDiscoveryDialogBinding.inflate(layoutInflater).also { binding = it }
        binding.deviceList.adapter = adapter
        // A missing argument makes the dialog not cancelable.
        isCancelable = requireArguments().getBoolean(ARGUMENT_CANCELABLE, false)
        return AlertDialog.Builder(requireContext(), R.style.Theme_Stand_Dialog_Alert)
            .setView(binding.root)
            .setNegativeButton(R.string.cy__label_cancel) { _, _ -> sendResult(Activity.RESULT_CANCELED, null) }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        sendResult(Activity.RESULT_CANCELED, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the view is gone, showList returns early on the null binding.
        binding = null
    }

    fun addDevice(device: BluetoothDevice) {
        adapter.addOrMoveDevice(device)
        showList()
    }

    /** Keeps only the devices found in the last discovery cycle. */
    fun setDevices(devices: Set<BluetoothDevice>) {
        // New devices are added before the others are pruned. For example, a list {A, B} updated
        // with {B, C} ends as {B, C}.
        devices.forEach(adapter::addOrMoveDevice)
        adapter.retainDevices(devices)
        showList()
    }

    override fun onDeviceSelected(device: BluetoothDevice) {
        dismiss()
        // The chosen device travels in the standard BluetoothDevice.EXTRA_DEVICE extra.
        sendResult(Activity.RESULT_OK, Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, device))
    }

    private fun showList() {
        val container = binding?.listContainer ?: return
        // The switcher's first child is the progress, the second the list.
        val wanted = if (adapter.count > 0) 1 else 0
        if (container.displayedChild != wanted) {
            container.displayedChild = wanted
        }
    }

    private fun sendResult(resultCode: Int, data: Intent?) {
        // requireArguments throws when the fragment was built without Factory.
        listener?.onDialogResult(requireArguments().getInt(ARGUMENT_REQUEST_CODE), resultCode, data)
    }
}
