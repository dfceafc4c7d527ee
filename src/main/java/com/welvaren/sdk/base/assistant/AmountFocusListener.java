package com.welvaren.sdk.base.assistant;

import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * The Class AmountFocusListener.
 */
class AmountFocusListener implements CompoundButton.OnCheckedChangeListener {

	/** The amount input. */
	final EditText amountInput;

	/** The dialog. */
	final AssistantView dialog;

	/**
	 * Instantiates a new amount focus listener.
	 * 
	 * @param dialog
	 *            the dialog
	 * @param amountInput
	 *            the amount input
	 */
	AmountFocusListener(AssistantView dialog, EditText amountInput) {
		this.dialog = dialog;
		this.amountInput = amountInput;
	}

	/**
	 * When checked, the typed amount is cleared and a quick amount is selected. The input's tag
	 * must be a String and the button's tag an Integer. When unchecked, focus moves back to free
	 * input.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		if (checked) {
			amountInput.clearFocus();
			amountInput.setText("");
			AssistantView.onAmountSelected(dialog, (String) amountInput.getTag(), (Integer) buttonView.getTag());
		} else {
			amountInput.requestFocus();
		}
	}

}
