/*
 * Exposes remote-lock settings under ./Extension and executes an immediate screen lock. The
 * settings are stored in a properties file under /persist/omadm, keyed by the full node URI. get
 * and replace each open the file afresh, so the handler keeps no state between calls, and replace
 * creates the directory first. notifyOMADMStart does nothing, and notifyOMADMStop always reports
 * success.
 */
package com.motorola.android.omadm.sprint.systemdataservice;

import android.content.Context;
import android.os.ServiceManager;
import android.view.IWindowManager;

import com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.io.SafeProperties;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Extension Handler class, which handles:
 * - Lock Now (Execute)
 * - RemoteLockEnable (Replace / Get)
 * - RemoteLockCode (Replace / Get)
 */
public class ExtensionHandler extends AbstractDataHandler {

  private static List<String> sRootUriList =
    Arrays.asList("./Extension");

  private static final String TAG = Utils.getShortClassName(ExtensionHandler.class);

  /**
   * Extension Handler constructor
   *
   * @param context the context of received data
   */
  public ExtensionHandler(Context context) {
    super(context, TAG, sRootUriList);
  }

  @Override
  public Data get(String uri) {
    ArgumentUtils.checkForContent(uri);

    Data result = null;

    SafeProperties properties = null;
    try {
     // If the file cannot be opened, null is returned for every node.
     properties = new SafeProperties("/persist/omadm/persist.txt");
    }
    catch (IOException ioException) {
      return result;
    }

    String value;
    if ("./Extension/RemoteLockEnable".equals(uri)) {
      // Values are stored under the full URI as the key. An absent enable value reads as the
      // string false.
      value = properties.getProperty(uri);
      if(value == null) {
        value = Boolean.toString(false);
      }
      result = new Data(uri, value, ValueType.BOOL);
    } else if ("./Extension/RemoteLockCode".equals(uri)) {
      value = properties.getProperty(uri);
      if(value == null) {
        value = "";
      }
      result = new Data(uri, value, ValueType.CHR);
    }

    // Any other node returns null.
    return result;
  }

  /* (non-Javadoc)
   * @see com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler#replace(com.motorola.android.omadm.common.externalinterface.data.Data)
   */
  @Override
  public boolean replace(Data data) {
    boolean result = false;

    File directory = new File("/persist/omadm");
    // mkdir creates only the last directory and its result is ignored, so an existing directory
    // causes no error.
    directory.mkdir();

    SafeProperties properties = null;
    try {
     properties = new SafeProperties("/persist/omadm/persist.txt");
    }
    catch (IOException ioException) {
      return result;
    }

    // Only the two lock nodes are written. Any other key returns false without touching the file.
    if ("./Extension/RemoteLockEnable".equals(data.getKey()) ||
        "./Extension/RemoteLockCode".equals(data.getKey())) {
      try {
        // Success is reported only when setProperty returns without an IOException.
        properties.setProperty(data.getKey(), data.getValue());
        result = true;
      } catch (IOException ioException) {
        ioException.printStackTrace();
      }
    }

    return result;
  }

  // Locks the screen when LockNow is executed with a true value
  @Override
  public ExecResult execute(ExecData execData) {
    ExecResult result = ExecResult.FAILURE;

    // Boolean.valueOf is true only for a case-insensitive true, so any other value, including
    // null, leaves FAILURE.
    if ("./Extension/LockNow".equals(execData.getKey())
        && Boolean.valueOf(execData.getValue()).booleanValue()) {

      IWindowManager windowManager =
          IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
      // A missing window service leaves FAILURE. An exception from lockNow is printed and also
      // leaves FAILURE.
      if (windowManager != null) {
        try {
          windowManager.lockNow(null);
          result = ExecResult.SUCCESS;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return result;
  }

  @Override
  public void notifyOMADMStart() {
  }

  @Override
  public NotificationResult notifyOMADMStop() {
    return new NotificationResult("./Extension",
                                  NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
  }
}
