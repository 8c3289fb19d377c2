/*
 * Declares the calls a fragment makes on its host for purchase checks, in-app purchase, CAD help
 * and the first-launch flag.
 */
package almeza.surveyorcalculator;

public interface Communicator {

    void checkPurchase();

    void startInAppPurchase();

    void OpenCadHelpDialog();

    void checkAbbonamento();

    void setPrimoAvvio(boolean primoAvvio);
}
