/*
 * Maps the device's SIM to carrier code 1, 2 or 3, or 0, by matching the SIM operator string
 * against three groups of decoded prefixes, or, only when the operator is null, the first six
 * serial characters against three decoded values.
 */
package app.pay.order2;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.strings.StringDecoder;
import app.strings.StringTable;

public class SimCarrierDetector {

        // Returns 1, 2 or 3 for a recognised carrier prefix, else 0
        public static int getSimCarrier(Context context) {

            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, 126));
            // An operator string that matches no prefix falls through to 0; the serial fallback
            // runs only when this value is null.
            String iNumeric = mTelephonyManager.getSimOperator();
            if(iNumeric != null){
                // Groups are tested in order, so a string matching prefixes from several groups
                // gets the lowest code.
                if (iNumeric.startsWith(StringTable.decode(new byte[]{}, 229)) || iNumeric.startsWith(StringDecoder.decode(new byte[]{}, 76)) || iNumeric.startsWith(StringDecoder.decode(new byte[]{}, 130))) {
                    return 1;
                } else if (iNumeric.startsWith(StringDecoder.decode(new byte[]{}, 28)) || iNumeric.startsWith(StringTable.decode(new byte[]{}, 88))
                        || iNumeric.startsWith(StringDecoder.decode(new byte[]{}, 27))) {
                    return 2;
                } else if (iNumeric.startsWith(StringTable.decode(new byte[]{}, 78))
                        || iNumeric.startsWith(StringTable.decode(new byte[]{}, 55)) ||
                        iNumeric.startsWith(StringTable.decode(new byte[]{}, 6))) {
                    return 3;
                }
            }else{
                // Fall back to the first six characters of the SIM serial number
                String iImsi = mTelephonyManager.getSimSerialNumber();
                // Needs more than six trimmed characters, so a serial of exactly six yields 0.
                if(iImsi != null && iImsi.trim().length() > 6){
                    iImsi = iImsi.trim();
                    iImsi = iImsi.substring(0, 6);
                    // Exact match on the six-character prefix, unlike the startsWith tests above.
                    if(iImsi.equals(StringTable.decode(new byte[]{}, 195))) {
                        return 1;
                    } else if (iImsi.equals(StringDecoder.decode(new byte[]{}, 151))) {
                        return 2;
                    } else if(iImsi.equals(StringDecoder.decode(new byte[]{}, 33))) {
                        return 3;
                    }
                }
            }
            return 0;//无卡或未知
        }
}
