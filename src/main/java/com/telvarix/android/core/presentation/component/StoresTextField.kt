/*
 * A single-line Compose text field that treats the caller's String as the text to show while it
 * keeps a local TextFieldValue for selection and IME composition. StoresTextField tracks focus
 * locally and reports it through setFieldFocused. It sends each edit through handleValueChange,
 * which passes the text to onValueChange and stores the full value, then draws through
 * CustomTextField. CustomTextField wraps BasicTextField in the Material decoration box with the
 * given or theme colors. A trailing clear button, shown only while the field is focused and holds
 * text, sends an empty value down the same edit path.
 */
package com.telvarix.android.core.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.telvarix.android.core.presentation.component.button.NoRippleButton
import com.telvarix.android.core.presentation.theme.StoresThemeAccessors

/**
 * The caller must pass each text it receives from onValueChange back in as value, because the text
 * on screen always comes from value. If it keeps passing "ab" after the user types "abc", the
 * field goes back to "ab".
 */
@Composable
public fun StoresTextField(
  value: String,
  keyboardOptions: KeyboardOptions,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  isError: Boolean = false,
  colors: TextFieldColors? = null,
  keyboardActions: KeyboardActions? = null,
  inputFilter: TextFieldInputFilter? = null,
  leadingIcon: (@Composable () -> Unit)? = null,
  label: (@Composable () -> Unit)? = null,
  placeholder: (@Composable () -> Unit)? = null,
  onValueChange: (String) -> Unit = {},
  setFieldFocused: (Boolean) -> Unit = {},
) {
  // This holds whether the field is focused. Only the focus handler writes it, and it decides
  // whether the clear button shows.
  var state: Boolean by remember { mutableStateOf(false) }
  // This is built from value once. Later changes to value don't reset it; displayedValue below
  // handles them instead.
  var textFieldValue by remember { 
    mutableStateOf(TextFieldValue(text = value))
  }
  
  // Shows the latest text while keeping the selection of the held value
  val displayedValue = if (value != textFieldValue.text) {
    textFieldValue.copy(text = value)
  } else {
    textFieldValue
  }
  
  // Remembering the lambda keeps its identity stable across recompositions until a key changes. It
  // writes the new value into the delegated textFieldValue state.
  val handleValueChange = remember(onValueChange, inputFilter, setFieldFocused) {
    { it: TextFieldValue ->
      handleValueChange(
        onValueChange = onValueChange,
        textFieldValue = it,
        setTextFieldValue = { newValue -> textFieldValue = newValue }
      )
    }
  }
  
  // The local focus flag is updated before the caller is told, so both see the same isFocused.
  val handleFocusChange = remember(setFieldFocused) {
    { focusState: FocusState ->
      handleFocusChange({ state = it; setFieldFocused(it) }, focusState)
    }
  }

  // Offsets move drawing without changing measured size. This -8dp and the +8dp added last inside
  // CustomTextField cancel for the text itself. The background and indicator line are drawn 8dp
  // higher, above the 6dp top padding.
  CustomTextField(
    modifier = modifier
      .onFocusChanged(handleFocusChange)
      .offset(0.dp, (-8).dp)
      .padding(0.dp, 6.dp, 0.dp, 0.dp),
    enabled = enabled,
    colors = colors ?: TextFieldDefaults.textFieldColors(
      backgroundColor = StoresThemeAccessors.standColors.surface,
      cursorColor = StoresThemeAccessors.standColors.primary,
      trailingIconColor = StoresThemeAccessors.standColors.primary,
      unfocusedLabelColor = StoresThemeAccessors.standColors.neutral,
      unfocusedIndicatorColor = StoresThemeAccessors.standColors.neutral,
      focusedLabelColor = StoresThemeAccessors.standColors.primary,
      focusedIndicatorColor = StoresThemeAccessors.standColors.neutral,
      errorIndicatorColor = StoresThemeAccessors.standColors.errorIndicator,
      errorLabelColor = StoresThemeAccessors.standColors.error,
      errorTrailingIconColor = StoresThemeAccessors.standColors.error,
      errorCursorColor = StoresThemeAccessors.standColors.error,
      placeholderColor = StoresThemeAccessors.standColors.neutral
    ),
    keyboardActions = keyboardActions ?: KeyboardActions.Default,
    onValueChange = { handleValueChange(it) },
    label = label,
    placeholder = placeholder,
    leadingIcon = leadingIcon,
    isError = isError,
    keyboardOptions = keyboardOptions,
    singleLine = true,
    value = displayedValue,
    trailingIcon = {
      // Clear button, shown while the field is focused and not empty
      if (state && textFieldValue.text.isNotEmpty()) {
        NoRippleButton(
          onClick = { clearText(handleValueChange) },
          content = {
            Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
          }
        )
      }
    },
  )
}

/**
 * This draws BasicTextField with a Material TextField background, indicator line, minimum size and
 * decoration box, while the text, cursor and colors stay under the caller's control.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun CustomTextField(
  value: TextFieldValue,
  onValueChange: (TextFieldValue) -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  readOnly: Boolean = false,
  textStyle: TextStyle = LocalTextStyle.current,
  label: @Composable (() -> Unit)? = null,
  placeholder: @Composable (() -> Unit)? = null,
  leadingIcon: @Composable (() -> Unit)? = null,
  trailingIcon: @Composable (() -> Unit)? = null,
  isError: Boolean = false,
  visualTransformation:  VisualTransformation = VisualTransformation.None,
  keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
  keyboardActions: KeyboardActions = KeyboardActions(),
  singleLine: Boolean = false,
  maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
  minLines: Int = 1,
  interactionSource: MutableInteractionSource = remember {
    MutableInteractionSource()
  },
  colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
) {
  // If the style's color is Unspecified, the colors' text color for the enabled state is used, and
  // it is merged back into the style.
  val textColor = textStyle.color.takeOrElse { colors.textColor(enabled).value }
  val customTextStyle = textStyle.merge(TextStyle(color = textColor))

  // The with block puts TextFieldShape, MinWidth, MinHeight and the indicatorLine extension of
  // TextFieldDefaults in scope.
  val textFieldModifier = with(TextFieldDefaults) {
    modifier
      .background(colors.backgroundColor(enabled).value, TextFieldShape)
      .indicatorLine(
        enabled = enabled,
        isError = isError,
        interactionSource = interactionSource,
        colors = colors
      )
      .defaultMinSize(
        minWidth = MinWidth,
        minHeight = MinHeight
      )
      .offset(0.dp, 8.dp)
  }

  // The cursor brush follows isError, so a field in error gets the error cursor color.
  val customColor = SolidColor(colors.cursorColor(isError).value)

  BasicTextField(
    modifier = textFieldModifier,
    enabled = enabled,
    readOnly = readOnly,
    textStyle = customTextStyle,
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    singleLine = singleLine,
    maxLines = maxLines,
    minLines = minLines,
    visualTransformation = visualTransformation,
    interactionSource = interactionSource,
    cursorBrush = customColor,
    value = value,
    onValueChange = onValueChange,
    decorationBox = { innerTextField ->
      val text = value.text
      TextFieldDefaults.TextFieldDecorationBox(
        value = text,
        innerTextField = innerTextField,
        enabled = enabled,
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        isError = isError,
        label = label,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        colors = colors,
        contentPadding = if (label == null) {
          // The label-less and labelled paddings both come from the material3 helpers with every
          // side set to zero, so the decoration adds no inner padding either way.
          androidx.compose.material3.TextFieldDefaults.contentPaddingWithoutLabel(
            start = 0.dp,
            top = 0.dp,
            end = 0.dp,
            bottom = 0.dp
          )
        } else {
          androidx.compose.material3.TextFieldDefaults.contentPaddingWithLabel(
            start = 0.dp,
            end = 0.dp,
            top = 0.dp,
            bottom = 0.dp
          )
        }
      )
    }
  )
}

// Helper functions
private fun handleValueChange(
  onValueChange: (String) -> Unit,
  textFieldValue: TextFieldValue,
  setTextFieldValue: (TextFieldValue) -> Unit
) {
  // A non-null composition means the IME is still composing a word. The whole value is then kept
  // so that span survives.
  val hasComposition = textFieldValue.composition != null
  val text = textFieldValue.text
  // The caller gets the text before the local value is stored. Once the caller passes that text
  // back, displayedValue uses the held value with its selection.
  onValueChange(text)
  setTextFieldValue(
    if (hasComposition) {
      textFieldValue
    } else {
      textFieldValue.copy(text = text)
    }
  )
}

private fun handleFocusChange(
  setState: (Boolean) -> Unit,
  focusState: FocusState
) {
  // Only the isFocused flag is forwarded; the other FocusState details are dropped.
  setState(focusState.isFocused)
}

private fun clearText(handleValueChange: (TextFieldValue) -> Unit) {
  // An empty TextFieldValue has no composition, so handleValueChange stores it on its
  // non-composing branch.
  handleValueChange(TextFieldValue(""))
}
