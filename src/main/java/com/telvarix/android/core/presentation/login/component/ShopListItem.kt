/*
 * Draws one tappable row for a shop: its display name next to a trailing chevron, inside a 15dp
 * rounded border. The layout matches the business entity row, differing only in the response type.
 * A tap returns the shop response itself to onClick, so one handler can serve every row in a list.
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
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopResponse
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

@Composable
fun ShopListItem(
    response: MajaShopResponse,
    onClick: (MajaShopResponse) -> Unit,
    modifier: Modifier = Modifier
) {

    // Clipping before clickable keeps the ripple inside the rounded corners. Padding after
    // clickable puts the 16dp inset inside both the tap area and the border.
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
                // The callback receives the row's own shop response, not a position.
                onClick.invoke(response)
            }
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // Weight 1f gives the name all the width left after the 24dp icon, so long names wrap
        // rather than squeeze out the chevron.
        Text(
            modifier = Modifier
                .weight(1f),
            text = response.displayName,
            color = StoresThemeAccessors.standColors.text,
            style = StoresThemeAccessors.standTypography.body
        )

        // The chevron has no content description, so screen readers announce only the shop name.
        Image(
            modifier = Modifier
                .size(24.dp),
            painter = painterResource(R.drawable.cy__icon_chevron_right),
            contentDescription = null
        )

    }

}
