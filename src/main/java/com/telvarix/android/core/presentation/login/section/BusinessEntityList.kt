/*
 * Renders each BusinessEntityResponse in the list as a full-width BusinessEntityListItem inside a
 * lazily composed vertical column, handing the caller's onClick to every row unchanged.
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
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse
import com.telvarix.android.core.presentation.login.component.BusinessEntityListItem
import kotlinx.collections.immutable.ImmutableList

@Composable
fun BusinessEntityList(
    list: ImmutableList<BusinessEntityResponse>,
    onClick: (BusinessEntityResponse) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier sizes and places the whole column, while each row gets its own fresh
    // fillMaxWidth modifier.
    LazyColumn(modifier) {
        items(list) {
            BusinessEntityListItem(it, onClick, Modifier.fillMaxWidth())
            // The spacer sits inside each item block, so every row, the last included, is followed
            // by an 8 dp gap.
            Spacer(Modifier.height(8.dp))
        }
    }
}
