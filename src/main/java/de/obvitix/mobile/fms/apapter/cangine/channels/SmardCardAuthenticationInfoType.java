/*
 * Maps the two authentication outcomes to the numeric ids used as packet ids, 1 for Successful and
 * 2 for Error, and back again.
 */
package de.obvitix.mobile.fms.apapter.cangine.channels;

public enum SmardCardAuthenticationInfoType {
    Successful,
    Error;


    public int getID()
    {
        switch (this)
        {
            case Successful:
                return 1;
            case Error:
                return 2;
        }
        return 0;
    }

    public static SmardCardAuthenticationInfoType fromID(int id)
    {
            switch (id)
            {

                case 1:
                    return  Successful;
                case 2:
                    return  Error;
            }
            // Any other id, including 0, gives null.
            return null;
    }
}
