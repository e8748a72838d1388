/*
 * One progress snapshot: step out of maxSteps, a description passed in as "context", and an error
 * message left null by the three-argument constructor.
 */
package de.obvitix.mobile.android.spedionapp.ui.login;

public class LoginProgress {

	public int currentStep;
	public String description;
	public String errorMessage;
	public int maxSteps;

	public LoginProgress(int currentStep, int maxSteps, String context) {

		this.currentStep = currentStep;
		this.maxSteps = maxSteps;
		this.description = context;
	}

	public LoginProgress(int currentStep, int maxSteps, String context, String errorMessage) {

		this.currentStep = currentStep;
		this.maxSteps = maxSteps;
		this.description = context;
		this.errorMessage = errorMessage;
	}
}
