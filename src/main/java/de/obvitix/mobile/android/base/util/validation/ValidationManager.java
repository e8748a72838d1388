package de.obvitix.mobile.android.base.util.validation;

import de.obvitix.mobile.android.base.model.validator.IValidationEntry;
import de.obvitix.mobile.android.base.model.validator.ValidationSummary;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Manages creation, deletion and validation of IValidationEntries
 * 
 * 
 * 
 * @param <T>
 *            Value type to validate
 */
public class ValidationManager<T> implements Serializable {

  private static final long serialVersionUID = -998480475164305298L;

  private final String errorTitle;

  /**
   * Entries are validated in insertion order.
   */
  private List<IValidationEntry<T>> entries = new LinkedList<IValidationEntry<T>>();

  /**
   * Creates a new validation manager.
   * 
   * @param errorTitle
   *          the error title that will be displayed in the error case, when
   *          this manager is used
   */
  public ValidationManager(final String errorTitle) {
    this.errorTitle = errorTitle;
  }

  /**
   * Add all entries of given list.
   * 
   * @param entries
   *          - To concat.
   */
  public void addAllEntries(final List<IValidationEntry<T>> entries) {
    this.entries.addAll(entries);
  }

  /**
   * Adds a new validation entry to validate.
   * 
   * @param validationEntry
   *          - New validation entry.
   */
  public void addValidationEntry(final IValidationEntry<T> validationEntry) {
    entries.add(validationEntry);
  }

  /**
   * Stops all pending validations, if validation while typing is active. This
   * method should be called in case of an error or when the data collection
   * process using the IVeirficationEntry's is aborted. In the success case
   * stopValidation should be invoked for every entry individually, when the
   * collected data are fully processed.
   */
  public void stopAndClear() {
    // Stops each entry before clearing so no text listener stays attached to a field after the
    // manager forgets it.
    for (IValidationEntry<T> entry : entries) {
      entry.stopValidation();
    }
    entries.clear();
  }

  /**
   * Validates all its entries.
   * 
   * @return A validation result containing the result from validation.
   */
  public ValidationSummary validate() {
    ValidationSummary result = new ValidationSummary(errorTitle);
    // Every entry is validated and added to the summary, even after a failure.
    for (IValidationEntry<T> entry : entries) {
      result.add(entry.validate());
    }

    return result;
  }

  /**
   * Performs validation, but does not display error feedback.
   * 
   * @return true if all entries validating while typing are valid, false if
   *         at least one of them is not valid
   */
  public boolean validateSilent() {
    // An empty manager, or one with no typing-validation entries, returns true.
    boolean isValid = true;
    for (IValidationEntry<T> entry : entries) {
      if (entry.isValidationWhileTypingActive()) {
        // Once one entry is invalid, the && skips validateSilent on the remaining entries, so
        // their error markers are not updated in this pass.
        isValid = isValid && entry.validateSilent();
      }
    }
    return isValid;
  }

  /**
   * Validates all its entries agains given value.
   * 
   * @return A validation result containing the result from validation.
   */
  public ValidationSummary validate(T value) {
    ValidationSummary result = new ValidationSummary(errorTitle);
    // Each entry checks the given value rather than its own.
    for (IValidationEntry<T> entry : entries) {
      result.add(entry.validate(value));
    }

    return result;
  }
}
