/*
 * Maps in both directions between a subset of the ActionInput mode constants and named enum
 * values. fromId turns a constant into a name, and getId turns a name back into the constant. The
 * round trip holds for every enum value, but constants without a name, such as DATE_TIME_INPUT
 * (17) or AUTOMATIC_CHOICE_INPUT (102), collapse to TextInput. A newly named mode needs a case in
 * both switches.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

public enum ActionInputModes
{
  // ///////////////////////////////////////////
  // enumaration-entrys
  TextInput, NumberViaPicker, NumberViaTextfield, Photo, SignatureWithoutName, BarcodeSingle, TextView, SignatureWithName, BarcodeMultible, PackagingManagement, TextInputMultiline, PasswortInput, DateInput, Choise, RadioButtonList;

  // //////////////////////////////////////////
  // external methods

  public static ActionInputModes fromId(int id)
  {
    switch (id)
    {
      
      case ActionInput.CHOICE_INPUT:
        return Choise;
      case ActionInput.VALIDATION_INPUT:
        return RadioButtonList;
      case ActionInput.TEXT_INPUT:
        return TextInput;
      case ActionInput.SIMPLE_NUMERIC_INPUT:
        return NumberViaPicker;
      case ActionInput.EXTENDED_NUMERIC_INPUT:
        return NumberViaTextfield;
      case ActionInput.TAKE_FOTO_INPUT:
        return Photo;
      case ActionInput.GET_SIGNATURE_INPUT:
        return SignatureWithoutName;
      case ActionInput.BARCODE_SCAN_INPUT:
        return BarcodeSingle;
      case ActionInput.SHOW_TEXT:
        return TextView;
      case ActionInput.GET_SIGNATURE_NAME_INPUT:
        return SignatureWithName;
      case ActionInput.BARCODE_SCAN_LIST_INPUT:
        return BarcodeMultible;
      case ActionInput.PACKAGE_MANAGEMENT_INPUT:
        return PackagingManagement;
      case ActionInput.TEXT_INPUT_MULTILINE:
        return TextInputMultiline;
      case ActionInput.PASSWORD_INPUT:
        return PasswortInput;
      case ActionInput.DATE_INPUT:
        return DateInput;
      default:
        // Any id not listed, including every mode from 13 upward except 100 and 101, maps to
        // TextInput.
        return TextInput;
    }
  }

  public int getId()
  {
    // TextInput has no case of its own, so it reaches the fallback return below.
    switch (this)
    {
      case Choise:
        return ActionInput.CHOICE_INPUT;
      case RadioButtonList:
        return ActionInput.VALIDATION_INPUT;
      case NumberViaPicker:
        return ActionInput.SIMPLE_NUMERIC_INPUT;
      case NumberViaTextfield:
        return ActionInput.EXTENDED_NUMERIC_INPUT;
      case Photo:
        return ActionInput.TAKE_FOTO_INPUT;
      case SignatureWithoutName:
        return ActionInput.GET_SIGNATURE_INPUT;
      case BarcodeSingle:
        return ActionInput.BARCODE_SCAN_INPUT;
      case TextView:
        return ActionInput.SHOW_TEXT;
      case SignatureWithName:
        return ActionInput.GET_SIGNATURE_NAME_INPUT;
      case BarcodeMultible:
        return ActionInput.BARCODE_SCAN_LIST_INPUT;
      case PackagingManagement:
        return ActionInput.PACKAGE_MANAGEMENT_INPUT;
      case TextInputMultiline:
        return ActionInput.TEXT_INPUT_MULTILINE;
      case PasswortInput:
        return ActionInput.PASSWORD_INPUT;
      case DateInput:
        return ActionInput.DATE_INPUT;
    }

    // Reached by TextInput, giving TEXT_INPUT (0).
    return ActionInput.TEXT_INPUT;
  }
}
