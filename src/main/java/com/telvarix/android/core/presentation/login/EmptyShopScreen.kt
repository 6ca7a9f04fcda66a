/*
 * Renders a fixed notice for an account with no shops: a 40dp warning icon, a heading and a body
 * text from string resources, stacked top to bottom and start-aligned. Gaps of 24dp after the icon
 * and 8dp between the texts separate the three parts. Both texts share the theme's text color but
 * use heading and body typography. The icon has no content description, so accessibility services
 * skip it.
 */
package com.telvarix.android.core.presentation.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

@Composable
fun EmptyShopScreen(modifier: Modifier = Modifier) {
    // Only the Column takes the caller's modifier, while the children start from a fresh Modifier,
    // so outer padding or sizing is not applied to them again.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Image(
            painter = painterResource(id = R.drawable.cy__icon_warning),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = stringResource(R.string.cy__login_stores_account_no_shops_title),
            color = StoresThemeAccessors.standColors.text,
            style = StoresThemeAccessors.standTypography.heading,
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(R.string.cy__login_stores_account_no_shops_description),
            color = StoresThemeAccessors.standColors.text,
            style = StoresThemeAccessors.standTypography.body,
        )
    }
}
