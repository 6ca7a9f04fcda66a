/*
 * Stateless email-receipt form: the caller owns the address text and the enabled flag and gets
 * every edit and send request back through the callbacks. The text field sits at the top and the
 * send button at the bottom. The keyboard's Send action and the button both call the same
 * onSendClick. Tapping any empty part of the screen clears focus, which hides the keyboard.
 */
package com.telvarix.android.core.presentation.sendreceipt

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.R
import com.telvarix.android.core.presentation.component.StoresTextField
import com.telvarix.android.core.presentation.component.button.PositiveButton

@Composable
fun SendReceiptScreen(
    emailAddress: String,
    enabled: Boolean,
    onEmailChange: (String) -> Unit,
    onSendClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Captured once per composition so the background tap handler below can drop focus from the
    // text field.
    val focusManager = LocalFocusManager.current
    // SpaceBetween with fillMaxHeight pins the field to the top and the button to the bottom, with
    // the bottom padding of 48 dp keeping the button clear of the edge.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                focusManager.clearFocus()
            }
            .padding(
                start = 24.dp,
                top = 24.dp,
                end = 24.dp,
                bottom = 48.dp
            ),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The field shows only what emailAddress holds, so typed characters appear only after the
        // caller feeds the new value back in.
        StoresTextField(
            value = emailAddress,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Send,
            ),
            modifier = Modifier.fillMaxWidth(),
            keyboardActions = KeyboardActions(
                onSend = { onSendClick() }
            ),
            placeholder = { Text(text = stringResource(id = R.string.cy__placeholder_enter_email_address)) },
            label = { Text(text = stringResource(id = R.string.cy__hint_email)) },
            onValueChange = onEmailChange,
        )

        // Only this button checks enabled; its width is fixed at 280 dp rather than filling the
        // row.
        PositiveButton(
            text = stringResource(id = R.string.cy__label_send),
            enabled = enabled,
            onClick = onSendClick,
            modifier = Modifier.width(280.dp)
        )
    }
}
