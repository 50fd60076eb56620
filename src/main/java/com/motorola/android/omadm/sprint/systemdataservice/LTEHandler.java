package com.motorola.android.omadm.sprint.systemdataservice;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.io.SafeProperties;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.CbsProperties;
import com.motorola.android.omadm.common.internalshare.util.Utils;
import com.motorola.android.omadm.sprint.internalshare.MMSHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Represents handler for OMADM <em>LTE</em> DM data tree on the device. <br>
 * Handles all DM data tree nodes under root node "LTE". This handler is
 * associated with <tt>SystemDataService</tt>.
 */
public class LTEHandler extends AbstractDataHandler {

    /**
     * A list containing all root URI supported by this handler
     */
    private static List<String> sRootUriList = Arrays.asList("./LTE");
    /**
     * Short class name of this handler(without package name)
     */
    private static final String TAG = Utils.getShortClassName(LTEHandler.class);
    /**
     * Overwritten by getMccMnc each time an APN row is built. All instances share it, so it holds
     * the last numeric used rather than a per-row value.
     */
    private static String mcc = "310";

    private static String mnc = "000";

    /**
     * The index equals the authtype number stored in the carriers table: getAuthtype maps "CHAP"
     * to 2, and getValue maps 2 back with AUTH_TYPE[2]. Keep this order in step with both.
     */
    private static final String[] AUTH_TYPE = {
            null, "PAP", "CHAP", "PAP|CHAP"
    };
    /**
     * Text forms of the bearer node field. getBearer maps entries 1..3 to 14, 13 and 15, and
     * getBearerValue maps found rows back to these strings.
     */
    private static final String[] BEARER = {
            null, "LTE", "EHRPD", "LTE|EHRPD"
    };
    /**
     * getValue reads columns by position (0 type, 1 apn, 2 protocol, 4 authtype, 5 user, 6
     * password), so reordering breaks it. Column 3 is not read there; getBearerValue rebuilds the
     * bearer text instead.
     */
    private static final String[] APN_PROJECTION = {
            "type", "apn", "protocol", "bearer", "authtype", "user", "password"
    };
    private static Uri sCarriersUri = Telephony.Carriers.CONTENT_URI;
    private ContentResolver mContentResolver = null;

    /**
     * Class constructor
     * @param context the Context for operating system.
     */
    public LTEHandler(Context context) {
        super(context, TAG, sRootUriList);
        mContentResolver = mContext.getContentResolver();
    }


    /**
     * A run of commas counts as one separator, so "1,ota,,x" splits into "1", "ota", "x" and every
     * later field shifts. Absent values therefore travel as the literal "null". Null input gives
     * null.
     */
    private static String[] parseResult(String input) {

        if (input == null) {
            return null;
        }

        Pattern p = Pattern.compile("[,]+");
        String[] value = p.split(input);

        return value;
    }

    /**
     * Converts an absolute node path to relative node path
     *
     * @param rootUri the root node path
     * @param fullUri the absolute node path
     * @return the path below the root, or "__ROOT__" for the root itself
     */
    private static String toRelativePath(String rootUri, String fullUri) {
        // Example: root "./LTE" and "./LTE/APN/3" give "APN/3". A path outside the root is
        // returned unchanged.
        String result = fullUri;
        if (!rootUri.equals(fullUri) && fullUri.length() != 0) {
            if (fullUri.startsWith(rootUri)) {
                result = fullUri.substring(rootUri.length() + 1);
            }
        } else {
            result = "__ROOT__";
        }

        return result;
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeQuotes(String value) {
        // For example a'b becomes a''b; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Maps text to the stored bearer number: "LTE" 14, "EHRPD" 13, "LTE|EHRPD" 15. Null or any
     * other text gives 0, and matching is case-sensitive.
     */
    private static int getBearer(String bearer) {
        int bearerNumber = 0;
        if (bearer != null) {
            if (bearer.equals(BEARER[1])) {
                bearerNumber = 14; // Lte Type
            } else if (bearer.equals(BEARER[2])) {
                bearerNumber = 13;
            } else if (bearer.equals(BEARER[3])) {
                bearerNumber = 15;
            }
        }
        return bearerNumber;
    }

    /**
     * Probes once per bearer number under the same filter; finding both gives "LTE|EHRPD".
     * existOrNot returns -1 rather than 0 when there are no rows, so the < 0 tests mean absent. A
     * null filter gives null.
     */
    private String getBearerValue(String where) {
        String bearer;
        if (where == null) {
            bearer = BEARER[0];
        } else {
            String whereLte =
                    where + "AND bearer='" + getBearer(BEARER[1]) + "'";

            String whereEhrpd =
                    where + "AND bearer='" + getBearer(BEARER[2]) + "'";

            int lteCount = existOrNot(whereLte);
            int ehrpdCount = existOrNot(whereEhrpd);

            if (lteCount > 0 && ehrpdCount > 0) {
                bearer = BEARER[3];
            } else if (lteCount > 0 && ehrpdCount < 0) {
                bearer = BEARER[1];
            } else if (lteCount < 0 && ehrpdCount > 0) {
                bearer = BEARER[2];
            } else {
                bearer = BEARER[0];
            }
        }
        return bearer;
    }

    /**
     * Maps "PAP" to 1, "CHAP" to 2 and "PAP|CHAP" to 3; anything else, or null, gives 0. Each
     * number is that text's index in AUTH_TYPE.
     */
    private static int getAuthtype(String authType) {
        int authtypeNumber = 0;
        if (authType != null) {
            if (authType.equals(AUTH_TYPE[1])) {
                authtypeNumber = 1;
            } else if (authType.equals(AUTH_TYPE[2])) {
                authtypeNumber = 2;
            } else if (authType.equals(AUTH_TYPE[3])) {
                authtypeNumber = 3;
            }
        }
        return authtypeNumber;
    }


    /**
     * <code>createIfNotExist</code>
     *
     * to check whether the file "apnlte.props"  exist or not.
     * if not, it will be created.
     *
     * @return file "apnlte.props".
     * @throws Exception
     */
    private static File createIfNotExist() throws Exception {
        // Called before every read, write and removal of the mapping file, so the first access
        // creates /persist/omadm/ and an empty apnlte.props. Failures surface as Exception, with
        // IOException wrapped.
        File propertyFile;

        // create directory if it does not exist
        File propertyDirectory = new File("/persist/omadm/");
        if (!propertyDirectory.isDirectory()) {
            if (!propertyDirectory.mkdirs()) {
                // it's an error if mkdirs() returns "false"
                throw new Exception("failed to mkdir " + propertyDirectory.getAbsolutePath());
            }
        }

        propertyFile = new File("/persist/omadm/apnlte.props");

        if (!propertyFile.isFile()) {
            try {
                if (!propertyFile.createNewFile()) {
                    // it's an error if createNewFile() returns "false".
                    throw new Exception("failed to create " + propertyFile.getAbsolutePath());
                }
            } catch (IOException e) {
                throw new Exception(e);
            }
        }

        return propertyFile;
    }

    /**
     * Keys are node URIs such as "./LTE/APN/3"; values are the APN type that replace wrote for
     * that node. Callers treat null as no APN behind the node.
     */
    private String getMappingValue(String key) throws Exception {
        File propertyFile = createIfNotExist();

        SafeProperties properties = new SafeProperties(propertyFile);

        return properties.getProperty(key);
    }

    /**
     * <code>setMappingValue</code>
     *
     * to set value to apnlte.props file according to the key.
     * if key doesn't exist, it will be added in apnlte.props file
     * then set the value to it.
     * if it exists, the new value is put under the existing key
     *
     * @param key indicate node add on UI.
     * @param value the type value of Carriers
     * @throws Exception
     */
    private void setMappingValue(String key, String value) throws Exception {
        File propertyFile = createIfNotExist();

        SafeProperties properties = new SafeProperties(propertyFile);

        properties.setProperty(key, value);
    }
    /**
     * <code>removeMappingValue</code> to remove value in properties file according the
     *          given parameter key
     * @param key the node whose value is removed from the apnlte.props file
     * @throws Exception
     */
    private void removeMappingValue(String key) throws Exception {
        File propertyFile = createIfNotExist();

        SafeProperties properties = new SafeProperties(propertyFile);

        properties.removeProperty(key);
    }

    /**
     * <code>getContentData</code>
     * to get a string value from array and then set it to a name of ContentValues
     * @param nodeValue the given string array from parseResult method
     * @return the entity values which needed by getLteContentData and getEhrpdContentData
     */
    private ContentValues getContentData(String[] nodeValue) {
        // Expects at least 8 fields: 0 is the leading flag and is not stored; then 1 type, 2 apn,
        // 3 protocol, 4 bearer, 5 authtype, 6 user, 7 password. The literal "null" becomes a SQL
        // NULL. Fewer fields throw ArrayIndexOutOfBoundsException.
        String value;
        ContentValues apnData = new ContentValues();

        value = nodeValue[1];
        if (value.equals("null")) {
            value = null;
        }
        apnData.put("type", value);

        value = nodeValue[2];
        if (value.equals("null")) {
            value = null;
        }
        apnData.put("apn", value);
        // The apn value doubles as the row's name.
        apnData.put("name", value);

        value = nodeValue[3];
        if (value.equals("null")) {
            value = null;
        } else {
            value = value.toUpperCase();
        }
        apnData.put("protocol", value);
        // Kept so roaming_protocol gets the same upper-cased protocol.
        String protocol = value;

        apnData.put("bearer", getBearer(nodeValue[4]));
        apnData.put("authtype", getAuthtype(nodeValue[5]));

        value = nodeValue[6];
        if (value.equals("null")) {
            value = null;
        }
        apnData.put("user", value);

        value = nodeValue[7];
        if (value.equals("null")) {
            value = null;
        }
        apnData.put("password", value);

        apnData.put("preloaded", "true");
        apnData.put("roaming_protocol", protocol);

        return apnData;
    }

    /**
     * <code>getFullContentData</code>
     *
     * to get a string value from array and then set it to ContentValues,
     * also get the MMS values and set them too.
     *
     * @param nodeValue the given string array from parseResult method
     * @return the entity values which needed by insert method for operating to APN
     */

    private ContentValues getFullContentData(String[] nodeValue) {
        // Adds network codes and MMS settings to the parsed fields. getMccMnc must run before mcc
        // and mnc are put, because it sets the static fields they read.
        ContentValues fullData = getContentData(nodeValue);

        String sprintCarriersNumeric = getNetworkCodeInProp();
        fullData.put("numeric", sprintCarriersNumeric);

        getMccMnc(sprintCarriersNumeric);
        fullData.put("mcc", mcc);
        fullData.put("mnc", mnc);

        // "999999" is the fallback from getNetworkCodeInProp. Only the MMS lookups switch to the
        // SIM numeric; the row keeps numeric "999999", mcc "999", mnc "999".
        if ("999999".equals(sprintCarriersNumeric)) {
            sprintCarriersNumeric = MMSHelper.getSIMNumeric();
        }

        fullData.put("mmsc", MMSHelper.getMMSC(mContentResolver, sprintCarriersNumeric));
        fullData.put("mmsproxy", MMSHelper.getMMSPROXY(mContentResolver, sprintCarriersNumeric));
        fullData.put("mmsport", MMSHelper.getMMSPORT(mContentResolver, sprintCarriersNumeric));

        return fullData;
    }

    /**
     * The first three characters are the MCC and the rest the MNC: "310120" gives "310" and "120".
     * Needs at least three characters.
     */
    private void getMccMnc(String str) {
        mcc = str.substring(0, 3);
        mnc = str.substring(3);
    }

    /**
     * <code>getLteContentData</code>
     * to change the Lte type value to ContentValues which getFullContentData got.
     * @param nodeValue the given string array from parseResult method
     * @return the entity values which needed to insert into Carriers for LTE type
     */

    private ContentValues getLteContentData(String[] nodeValue) {
        // Same row as getFullContentData but with bearer forced to 14, so that a "LTE|EHRPD" entry
        // can be written as two rows.
        ContentValues lteContentData = getFullContentData(nodeValue);
        lteContentData.remove("bearer");
        lteContentData.put("bearer", getBearer(BEARER[1]));

        return lteContentData;
    }

    /**
     * <code>getEhrpdContentData</code>
     * to change the eHrpd value to ContentValues which getFullContentData got.
     * @param nodeValue the given string array from parseResult method
     * @return the entity values which needed to insert into APN for eHrpd type
     */
    private ContentValues getEhrpdContentData(String[] nodeValue) {
        // Bearer forced to 13; this is the EHRPD half of a two-row write.
        ContentValues eHrpdContentData = getFullContentData(nodeValue);
        eHrpdContentData.remove("bearer");
        eHrpdContentData.put("bearer", getBearer(BEARER[2]));

        return eHrpdContentData;
    }

    /**
     * <code>getNetworkCodeInProp</code>
     * get "ro.cdma.home.operator.numeric" from the properties and check it against
     * the configured Sprint MCC/MNC list
     * @return if found, return the number. Otherwise return "999999".
     */

    private String getNetworkCodeInProp() {
        // Falls back to "999999" when the property is unset, the list is missing, or the numeric
        // is not found in it. The check is a substring search of the list text.
        String strNumeric = CbsProperties.getRoProp("ro.cdma.home.operator.numeric", "999999");

        String sprintMccMncList =
                mContext.getResources().getString(
                        com.android.internal.R.string.config_sprintMccMncList);
        if (sprintMccMncList == null || strNumeric == null
                || sprintMccMncList.indexOf(strNumeric) < 0) {
            strNumeric = "999999";
        }

        return strNumeric;
    }

    /**
     * Returns the number of matching rows, or -1 when there are none, the cursor is null or the
     * query throws; it never returns 0. Callers compare with > 0 and == -1.
     */
    private int existOrNot(String where) {
        int count = -1;

        Cursor cursor = null;
        try {
            cursor =
                    mContentResolver.query(sCarriersUri, APN_PROJECTION, where, null,
                            null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    // Builds "1,type,apn,protocol,bearer,authtype,user,password" for the first matching APN, or "0".
    private String getValue(String where) {
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
        String bearer = null;
        try {
            cursor = mContentResolver.query(sCarriersUri, APN_PROJECTION, where, null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Runs two more queries with the same filter. The bearer text comes from which
                    // bearer numbers exist, not from the first row's column.
                    bearer = getBearerValue(where);

                    String label = cursor.getString(0);
                    String apn = cursor.getString(1);
                    String protocol = cursor.getString(2);

                    int authtype = cursor.getInt(4);
                    String user = cursor.getString(5);
                    String password = cursor.getString(6);

                    sb.append("1");
                    sb.append(",");
                    if (label != null) {
                        // "internet,mms" is cut to its first 8 characters, "internet", because a
                        // comma inside a field would split it in parseResult. replace adds ",mms"
                        // back.
                        if (label.equalsIgnoreCase("internet,mms")) {
                            label = label.substring(0, 8);
                        }
                    } else {
                        label = "null";
                    }
                    sb.append(label);
                    sb.append(",");
                    if (apn == null) {
                        apn = "null";
                    }
                    sb.append(apn);
                    sb.append(",");
                    if (protocol != null) {
                        protocol = protocol.toUpperCase();
                    } else {
                        protocol = "null";
                    }
                    sb.append(protocol);
                    sb.append(",");
                    sb.append(bearer);
                    sb.append(",");

                    // -1 gives "null"; any other value indexes AUTH_TYPE, so it must lie in 0..3.
                    sb.append(authtype == -1 ? "null" : AUTH_TYPE[authtype]);
                    sb.append(",");
                    if (user == null) {
                        user = "null";
                    }
                    sb.append(user);
                    sb.append(",");
                    if (password == null) {
                        password = "null";
                    }
                    sb.append(password);
                } else {
                    sb.append("0");
                }
            } else {
                sb.append("0");
            }
        } catch (Exception e) {
            sb.append("0");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sb.toString();
    }

    /**
     * Retrieves the associated data for the specified data uri.
     *
     * @param uri the data uri
     * @return the retrieved data instance
     */
    @Override
    public Data get(String uri) {
        String result = null;
        String where = null;
        Data data = null;
        ArgumentUtils.checkForContent(uri);

        // Node 0 always addresses the 'ota' APN, while nodes 1..7 go through the mapping file; any
        // other URI returns null. Reads filter on the SIM numeric, whereas replace filters on
        // getNetworkCodeInProp.
        if ("./LTE/APN/0".equals(uri)) {
            where = "numeric = '" + MMSHelper.getSIMNumeric() + "' AND type='ota'";
            result = getValue(where);
            data = new Data(uri, result, ValueType.CHR);
        } else if (("./LTE/APN/1".equals(uri))
                       || ("./LTE/APN/2".equals(uri))
                       || ("./LTE/APN/3".equals(uri))
                       || ("./LTE/APN/4".equals(uri))
                       || ("./LTE/APN/5".equals(uri))
                       || ("./LTE/APN/6".equals(uri))
                       || ("./LTE/APN/7".equals(uri))) {
            String mapping = null;

            // A failure reading the mapping file is treated as no mapping, so the node reads "0".
            try {
                mapping = getMappingValue(uri);
            } catch (Exception e) {
            }

            if (mapping == null) {
                data = new Data(uri, "0", ValueType.CHR);
            } else {
                where = "numeric = '" + MMSHelper.getSIMNumeric() + "' AND type='" + escapeQuotes(mapping) + "'";
                result = getValue(where);
                data = new Data(uri, result, ValueType.CHR);
            }
        }

        return data;
    }

    /**
     * Replaces the data for specified data uri.
     *
     * @param data the data instance
     * @result Flag indicating whether operation is successful or not.
     */
    @Override
    public boolean replace(Data data) {
        String where = null;
        String uri = data.getKey();
        String str = data.getValue();

        // Only nodes APN/0 through APN/7 are writable; anything else is refused before the mapping
        // file is touched.
        if (!"./LTE/APN/0".equals(uri) && !"./LTE/APN/1".equals(uri)
                && !"./LTE/APN/2".equals(uri) && !"./LTE/APN/3".equals(uri)
                && !"./LTE/APN/4".equals(uri) && !"./LTE/APN/5".equals(uri)
                && !"./LTE/APN/6".equals(uri) && !"./LTE/APN/7".equals(uri)) {
            return false;
        }

        try {
            // Read before any write: a one-field value deletes the row found through this stored
            // type.
            String mapping = getMappingValue(uri);
            String[] nodeValue = parseResult(str);
            String pathSeparator = "/";

            String relativePath = toRelativePath("./LTE", uri);
            // "APN/3" splits into "APN" and "3", so path[1] is the node index.
            String[] path = relativePath.split(pathSeparator);

            if (nodeValue != null && path.length > 1) {
                // Node 0 always targets type 'ota', whatever type the value carries.
                if ("0".equals(path[1])) {
                    where =
                            "numeric = '" + getNetworkCodeInProp() + "' AND type='ota'";
                } else {
                    // Nine fields mean a full APN entry; one field means delete the entry recorded
                    // for this node. Any other count leaves where null, and nothing changes.
                    if (nodeValue.length == 9) {
                        if (nodeValue[1].equalsIgnoreCase("internet")) {
                            // Restores the type that getValue shortens to "internet", so a value
                            // read and written back matches the same row.
                            nodeValue[1] = nodeValue[1] + ",mms";
                        }
                        where =
                                "numeric = '" + getNetworkCodeInProp() + "' AND type='" + escapeQuotes(nodeValue[1]) + "'";
                    } else if (nodeValue.length == 1) {
                        if (mapping != null) {
                            where =
                                    "numeric = '" + getNetworkCodeInProp() + "' AND type='" + escapeQuotes(mapping) + "'";
                        }
                    }
                }

                if (where != null) {
                    int rowCount = existOrNot(where);
                    LogExt.d(TAG, "row count equals: " + rowCount);
                    LogExt.d(TAG, "Node value length is:"
                                        + nodeValue.length);

                    // Deletes only when a row exists. The node's mapping goes with it, so get then
                    // reports "0".
                    if ((nodeValue.length == 1) && (rowCount > 0)) {
                        mContentResolver.delete(sCarriersUri, where, null);

                        removeMappingValue(uri);
                    } else if ((nodeValue.length == 9) && (rowCount == -1)) {
                        if (getBearer(nodeValue[4]) == 15) {
                            mContentResolver.insert(sCarriersUri, getLteContentData(nodeValue));
                            mContentResolver.insert(sCarriersUri, getEhrpdContentData(nodeValue));
                        } else {
                            mContentResolver.insert(sCarriersUri, getFullContentData(nodeValue));
                        }

                        // Records the type so that later reads and one-field deletes of this node
                        // find the row.
                        setMappingValue(uri, nodeValue[1]);
                    } else if ((nodeValue.length == 9) && (rowCount > 0)) {
                        // Existing rows are deleted before inserting, so the entry is replaced
                        // rather than duplicated. The bearer decides between one LTE row, one
                        // EHRPD row, both, or the row as parsed.
                        int lteType = getBearer(nodeValue[4]);

                        if (lteType == 15) {
                            mContentResolver.delete(sCarriersUri, where, null);

                            mContentResolver.insert(sCarriersUri, getLteContentData(nodeValue));
                            mContentResolver.insert(sCarriersUri, getEhrpdContentData(nodeValue));
                        } else if (lteType == 13) {
                            mContentResolver.delete(sCarriersUri, where, null);
                            mContentResolver.insert(sCarriersUri, getEhrpdContentData(nodeValue));
                        } else if (lteType == 14) {
                            mContentResolver.delete(sCarriersUri, where, null);
                            mContentResolver.insert(sCarriersUri, getLteContentData(nodeValue));
                        } else {
                            mContentResolver.delete(sCarriersUri, where, null);
                            mContentResolver.insert(sCarriersUri, getFullContentData(nodeValue));
                        }

                        setMappingValue(uri, nodeValue[1]);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged; anything already deleted or inserted stays as it is.
            LogExt.d(TAG, e);
            e.printStackTrace();
            LogExt.d(TAG, "commit error");
        }

        // Returns true for every accepted node, even when nothing was written.
        return true;
    }

    @Override
    public boolean add(Data data) {
        // Nodes cannot be added or deleted here; an entry is removed by replacing it with a single
        // field.
        return false;
    }

    @Override
    public boolean delete(String uri) {
        return false;
    }

    @Override
    public void notifyOMADMStart() {
    }

    @Override
    public NotificationResult notifyOMADMStop() {
        // Nothing is buffered, so stop always reports success.
        return new NotificationResult("./LTE",
                NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);

    }

}
