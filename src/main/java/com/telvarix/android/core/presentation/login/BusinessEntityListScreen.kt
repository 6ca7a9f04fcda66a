/*
 * Shows either a centered progress spinner or, once loading is false, a titled list of business
 * entities whose taps go to the caller's callback. The caller owns both the loading flag and the
 * list, so the screen only renders what it receives and keeps no state of its own. Colors and text
 * style come from the store theme accessors.
 */
package com.telvarix.android.core.presentation.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.presentation.login.section.BusinessEntityList
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors
import kotlinx.collections.immutable.ImmutableList

@Composable
fun BusinessEntityListScreen(
    loading: Boolean,
    businessEntities: ImmutableList<BusinessEntityResponse>,
    onItemClick: (businessEntity: BusinessEntityResponse) -> Unit,
    modifier: Modifier = Modifier
) {
    // Center alignment only matters for the spinner, because the Column fills the whole Box and
    // lays out its own children from the top start.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        if (loading) {
            // Uses the theme's primary color, the same color the title uses below.
            CircularProgressIndicator(
                color = StoresThemeAccessors.standColors.primaryColor()
            )
        } else {
            // Padding has no bottom inset, so the list may run to the lower edge of the Box.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 48.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.cy__login_stores_account_business_entity_list_title),
                    color = StoresThemeAccessors.standColors.primaryColor(),
                    style = StoresThemeAccessors.standTypography.titleStyle(),
                )

                // Fixed 24dp gap between the title and the first list item.
                Spacer(modifier = Modifier.height(24.dp))

                // Each click hands the tapped entity straight to onItemClick; the list is not
                // filtered or sorted here.
                BusinessEntityList(
                    list = businessEntities,
                    onClick = onItemClick
                )
            }
        }
    }
}
