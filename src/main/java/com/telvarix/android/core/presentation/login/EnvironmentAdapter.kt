/*
 * Turns environment names into rows, coloring each one gray except the row whose name equals the
 * server config's tag, which gets the danger color.
 */
package com.telvarix.android.core.presentation.login

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.telvarix.android.core.R
import com.telvarix.android.core.domain.model.login.ServerConfig

internal class EnvironmentAdapter(
    private val activity: LoginActivity,
    private val environments: Array<String>,
    private val serverConfig: ServerConfig,
    resource: Int,
) : ArrayAdapter<String>(activity, resource, environments) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row layout must contain cy__env_item, otherwise the non-null assertion throws.
        val view = super.getView(position, convertView, parent)
            .findViewById<TextView>(R.id.cy__env_item)!!
        // Gray is reset on every call because a recycled view may still carry the danger color
        // from an earlier row.
        view.setTextColor(activity.resources.getColor(R.color.st__gray, null))

        // The currently selected environment is highlighted
        if (environments[position] == serverConfig.tag) {
            view.setTextColor(activity.resources.getColor(R.color.st__danger, null))
        }

        return view
    }
}
