/*
 * Draws the shop picker for one business entity. While isLoading is true it shows only a centred
 * spinner. Otherwise it shows a top-aligned column with the entity's display name, a fixed title
 * string and the ShopList. Data comes in only through parameters and clicks go out through
 * onShopClick, so the screen keeps no state of its own. The caller decides when isLoading flips
 * and which shops to pass.
 */
package com.telvarix.android.core.presentation.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telvarix.android.core.R
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopResponse
import com.telvarix.android.core.presentation.login.section.ShopList
import com.telvarix.android.core.presentation.theme.ThemeAccessors

import kotlinx.collections.immutable.ImmutableList

/**
 * Stateless composable. Compose treats the ImmutableList parameter as stable, unlike a plain List,
 * when deciding whether to recompose.
 */
@Composable
fun ShopListScreen(
    isLoading: Boolean,
    businessEntity: BusinessEntityResponse?,
    shops: ImmutableList<MajaShopResponse>,
    onShopClick: (MajaShopResponse) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier sizes this Box, so it sets where the spinner is centred; the inner
    // Column then fills that same area.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        if (isLoading) {
            CircularProgressIndicator(
                color = ThemeAccessors.standColors.text
            )
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 48.dp, end = 16.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null businessEntity or a null displayName gives an empty heading instead of a
                // crash, so the column can still be drawn before the entity is known.
                Text(
                    text = businessEntity?.displayName.orEmpty(),
                    color = ThemeAccessors.standColors.text,
                    style = ThemeAccessors.standTypography.heading
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.cy__login_stores_account_shop_list_title),
                    color = ThemeAccessors.standColors.text,
                    style = ThemeAccessors.standTypography.bodyBold
                )

                Spacer(modifier = Modifier.height(32.dp))

                ShopList(
                    list = shops,
                    onClick = onShopClick
                )
            }
        }
    }

}
