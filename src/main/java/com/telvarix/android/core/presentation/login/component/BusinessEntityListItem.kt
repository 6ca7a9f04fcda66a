/*
 * Draws one tappable row for a business entity: its display name on the left and a chevron icon on
 * the right, inside a rounded, bordered box. Tapping anywhere in the row passes the same response
 * object back through onClick, so a caller can share one handler across a whole list and still
 * tell which entry was chosen.
 */
package com.telvarix.android.core.presentation.login.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.telvarix.android.core.R
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

@Composable
fun BusinessEntityListItem(
    response: BusinessEntityResponse,
    onClick: (BusinessEntityResponse) -> Unit,
    modifier: Modifier = Modifier
) {

    // The modifier order matters. Clip comes before clickable, so the touch ripple stays inside
    // the 15dp rounded shape. Padding comes after clickable, so the 16dp inset is part of the tap
    // area and sits inside the border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .border(
                width = 1.dp,
                color = StoresThemeAccessors.standColors.border,
                shape = RoundedCornerShape(15.dp)
            )
            .clickable {
                // The row hands back its own response rather than an index.
                onClick.invoke(response)
            }
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // With weight 1f the name takes all the width the chevron leaves. A long name wraps
        // instead of pushing the icon out of the row, and Top alignment keeps the icon level with
        // its first line.
        Text(
            modifier = Modifier
                .weight(1f),
            text = response.displayName,
            color = StoresThemeAccessors.standColors.text,
            style = StoresThemeAccessors.standTypography.body
        )

        // The null contentDescription marks the chevron as decorative, so accessibility services
        // skip it and read only the name.
        Image(
            modifier = Modifier
                .size(24.dp),
            painter = painterResource(R.drawable.cy__icon_chevron_right),
            contentDescription = null
        )

    }

}
