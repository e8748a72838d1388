/*
 * Scales the default read timeout by text length in bands of 200000, from one to five times the
 * default, while the connect timeout stays fixed.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.timeout;

public class VariableHttpTimeoutAlgo extends AbstractHttpTimeoutAlgo
{

    public VariableHttpTimeoutAlgo(int defaultHttpReadTimeout, int defaultHttpConnectTimeout)
    {
        super(defaultHttpReadTimeout, defaultHttpConnectTimeout);
    }

    @Override
    public int getHttpReadTimeoutForText(int textLength)
    {
        return getHttpReadTimeout() * getMultiplicator(textLength);
    }

    private int getMultiplicator(int textLength)
    {
        int ret = 1;
        // Example: a default of 30000 and a textLength of 450000 fall into the third band, giving
        // 90000; zero or negative lengths get factor 1, and anything from 800000 up gets 5.
        if (textLength < 200000)
        {
            ret = 1;
        }
        else if (textLength < 400000)
        {
            ret = 2;
        }
        else if (textLength < 600000)
        {
            ret = 3;
        }
        else if (textLength < 800000)
        {
            ret = 4;
        }
        else
        {
            ret = 5;
        }

        return ret;
    }
}
