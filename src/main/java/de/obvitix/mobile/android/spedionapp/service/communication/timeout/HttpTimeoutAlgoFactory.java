/*
 * Picks a timeout strategy by an exact, case-sensitive name and passes both default timeouts
 * through to it.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.timeout;

public class HttpTimeoutAlgoFactory
{
    /**
     * Factory-Methode zum Erzeugen einer HttpTimeoutAlgo entsprechend der übergebenen Algo-Namens
     */
    public static IHttpTimeoutAlgo create(String algoName, final int defaultHttpReadTimeout, final int defaultHttpConnectTimeout)
    {
        // A null name, or any name other than the two matched strings, falls through to the fixed
        // strategy, so callers always get a non-null result; IncreaseHttpTimeoutAlgo is never
        // created here.
        if (algoName != null)
        {
            if (algoName.equals("FixHttpTimeoutAlgo"))
            {
                return new FixHttpTimeoutAlgo(defaultHttpReadTimeout, defaultHttpConnectTimeout);
            }
            else if (algoName.equals("VariableHttpTimeoutAlgo"))
            {
                return new VariableHttpTimeoutAlgo(defaultHttpReadTimeout, defaultHttpConnectTimeout);
            }
        }

        // default "FixHttpTimeoutAlgo"
        return new FixHttpTimeoutAlgo(defaultHttpReadTimeout, defaultHttpConnectTimeout);
    }
}
