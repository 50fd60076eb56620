package com.motorola.android.omadm.common.dataservice.systemdata;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * Test helper: creates and binds SystemDataService as Android does, then calls its binder with
 * parcels as the device-management client does. Also plays the device's persist partition and
 * debug home.
 */
public class ServiceClient {

    public final ServiceController<SystemDataService> controller;
    public final IBinder binder;

    public ServiceClient() {
        Intent intent = new Intent(ISystemDataService.DESCRIPTOR);
        controller = Robolectric.buildService(SystemDataService.class, intent).create();
        binder = controller.get().onBind(intent);
    }

    /** Sends one call: the interface token, then a parcelable argument or a string one. */
    public Parcel call(int code, String token, ExecData exec, Data data, String key) throws Exception {
        Parcel args = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        args.writeInterfaceToken(token);
        if (exec != null || data != null) {
            args.writeInt(1);
            (exec != null ? exec : data).writeToParcel(args, 0);
        } else {
            args.writeString(key);
        }
        args.setDataPosition(0);
        assertTrue(binder.transact(code, args, reply, 0));
        args.recycle();
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    private Parcel call(int code, Data data, String key) throws Exception {
        return call(code, ISystemDataService.DESCRIPTOR, null, data, key);
    }

    public Data get(String key) throws Exception {
        Parcel reply = call(ISystemDataService.GET_TRANSACTION, null, key);
        return reply.readInt() == 0 ? null : Data.CREATOR.createFromParcel(reply);
    }

    /** The node's value, or null when get returns no data. */
    public String value(String key) throws Exception {
        Data data = get(key);
        return data == null ? null : data.getValue();
    }

    public boolean replace(String key, String value) throws Exception {
        Data data = new Data(key, value, ValueType.CHR);
        return call(ISystemDataService.REPLACE_TRANSACTION, data, null).readInt() != 0;
    }

    public boolean add(Data data) throws Exception {
        return call(ISystemDataService.ADD_TRANSACTION, data, null).readInt() != 0;
    }

    public boolean delete(String key) throws Exception {
        return call(ISystemDataService.DELETE_TRANSACTION, null, key).readInt() != 0;
    }

    public String execute(String key, String value) throws Exception {
        return call(ISystemDataService.EXECUTE_TRANSACTION, ISystemDataService.DESCRIPTOR,
                new ExecData(key, value), null, null).readString();
    }

    public void start(String rootUri) throws Exception {
        call(ISystemDataService.NOTIFYOMADMSTART_TRANSACTION, null, rootUri);
    }

    public NotificationResult stop(String rootUri) throws Exception {
        Parcel reply = call(ISystemDataService.NOTIFYOMADMSTOP_TRANSACTION, null, rootUri);
        return reply.readInt() == 0 ? null : NotificationResult.CREATOR.createFromParcel(reply);
    }

    /** The flags that notifyOMADMStop reports for the root. */
    public int stopFlags(String rootUri) throws Exception {
        return stop(rootUri).getFlags();
    }

    /** As the device: the persist partition, without what earlier tests wrote under it. */
    public static void cleanPersist() throws IOException {
        new File("/persist").mkdir();
        removeTree(new File("/persist/omadm"));
        removeTree(new File("/persist/prop"));
    }

    /** A properties file that the service wrote. */
    public static Properties load(String path) throws IOException {
        Properties props = new Properties();
        try (Reader reader = new FileReader(path)) {
            props.load(reader);
        }
        return props;
    }

    /** The debug home on external storage, which the service prefers when it exists. */
    public static File debugHome() {
        return new File(System.getenv("EXTERNAL_STORAGE"), "OMADM_DEBUG_HOME/systemdataservice");
    }

    /** Puts the app's ComponentFactory.props and the given Config.props in the debug assets. */
    public static void writeDebugAssets(String config) throws IOException {
        Path assets = new File(debugHome(), "assets").toPath();
        Files.createDirectories(assets);
        Files.copy(new File("src/main/assets/ComponentFactory.props").toPath(),
                assets.resolve("ComponentFactory.props"));
        Files.writeString(assets.resolve("Config.props"), config);
    }

    public static void removeTree(File dir) throws IOException {
        if (dir.exists()) {
            try (Stream<Path> paths = Files.walk(dir.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}
