/*
 * Backs a list of Bluetooth devices for a picker: callers push devices in with addOrMoveDevice and
 * prune them with retainDevices, each change refreshing the list, and getView binds each device's
 * name to a recycled row whose click reports that device to the listener.
 */
package com.telvarix.android.core.presentation.coineyterminal

import android.bluetooth.BluetoothDevice
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.telvarix.android.core.R

class DeviceListAdapter(private val listener: OnDeviceSelectedListener) : BaseAdapter() {

    private val devices: MutableList<BluetoothDevice> = mutableListOf()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: DeviceViewHolder
        if (convertView == null) {
            val view = View.inflate(parent.context, R.layout.cy__dialog_emv_device_pair, null)
            holder = DeviceViewHolder(view, view.findViewById<View>(android.R.id.text1) as TextView)
            view.tag = holder
        } else {
            // Recycled rows keep their holder in the view tag, so inflation and findViewById run
            // once per row.
            holder = convertView.tag as DeviceViewHolder
        }

        val device = getItem(position) as BluetoothDevice
        holder.labelView.text = device.name
        // Set on every bind because a recycled row may have shown another device; the new lambda
        // replaces the old one.
        holder.labelView.setOnClickListener { listener.onDeviceSelected(device) }

        return holder.itemView
    }

    fun addOrMoveDevice(device: BluetoothDevice) {
        val index = devices.indexOf(device)
        if (index < 0) {
            devices.add(device)
        } else {
            // Replace the stored instance at the same position
            devices.remove(device)
            devices.add(index, device)
        }
        notifyDataSetChanged()
    }

    fun retainDevices(currentDevices: Set<BluetoothDevice>) {
        // retainAll returns true only when something was removed, so an unchanged list skips the
        // refresh.
        if (devices.retainAll(currentDevices)) {
            notifyDataSetChanged()
        }
    }

    override fun getItem(position: Int): Any {
        return devices[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return devices.size
    }

    interface OnDeviceSelectedListener {

        fun onDeviceSelected(device: BluetoothDevice)
    }

    private class DeviceViewHolder constructor(
            val itemView: View,
            val labelView: TextView)
}
