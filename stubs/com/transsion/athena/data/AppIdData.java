// Stand-in for the Transsion Athena analytics SDK's AppIdData (proprietary, not served by any registry).
package com.transsion.athena.data;

/**
 * The events of one Athena app id in a report; the app's code only holds lists of them.
 */
public class AppIdData {
}
