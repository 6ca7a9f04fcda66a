package com.telvarix.android.core.presentation.printer.details.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

/**
 * The basic layout for a row with an optional title, a label and the content.
 *
 * @param title The title of the row shown above the divider.
 * @param label The label of the row. (string resource id)
 * @param modifier The [Modifier] to be applied to the layout.
 * @param content The content of the row.
 */
@Composable
fun PrinterDetailRow(
    title: Int?,
    label: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // With a null title the spacer still renders, leaving a 6dp gap above the top divider.
        if (title != null) {
            Text(
                text = stringResource(title),
                color = StoresThemeAccessors.standColors.titleText(),
                style = StoresThemeAccessors.storesTypography.subtitle()
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Divider(
            color = StoresThemeAccessors.standColors.divider(),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Weights 2 and 1 split the width left after the 12dp gap: the label gets two thirds
            // and the content one third.
            Text(
                text = stringResource(label),
                modifier = Modifier.weight(2f),
                color = StoresThemeAccessors.standColors.labelText(),
                style = StoresThemeAccessors.storesTypography.body()
            )
            // CenterEnd pins the content to the right edge of its share, so a narrow control such
            // as a switch sits flush right in every row.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterEnd
            ) {
                content()
            }
        }
        // Each row closes with its own divider, so it reads as a bordered block on its own.
        Divider(
            color = StoresThemeAccessors.standColors.divider(),
        )
    }
}
