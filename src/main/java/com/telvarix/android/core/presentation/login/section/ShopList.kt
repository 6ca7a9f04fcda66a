/*
 * Shows each MajaShopResponse in the list as a full-width ShopListItem in a lazily composed
 * vertical column, passing the caller's onClick to every row unchanged.
 */
package com.telvarix.android.core.presentation.login.section

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.MajaShopResponse
import com.telvarix.android.core.presentation.login.component.ShopListItem
import kotlinx.collections.immutable.ImmutableList

@Composable
fun ShopList(
    list: ImmutableList<MajaShopResponse>,
    onClick: (MajaShopResponse) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier) {
        items(list) {
            ShopListItem(it, onClick, Modifier.fillMaxWidth())
            // The spacer is emitted per item, so each row, the last included, gets an 8 dp gap
            // below it, and an empty list shows no rows or gaps.
            Spacer(Modifier.height(8.dp))
        }
    }
}
