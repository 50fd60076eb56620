/*
 * Defines the binder contract of the system data service: seven calls covering the data operations
 * and the two OMADM notifications, each with a fixed transaction code. The nested Stub unpacks an
 * incoming Parcel, checks the interface token, calls the matching abstract method on itself and
 * writes the result into the reply. Parcelable arguments and results travel behind an int flag, 1
 * when an object follows and 0 for null, while strings are written directly. execute returns its
 * result as a String rather than an ExecResult.
 */
package com.motorola.android.omadm.common.dataservice.systemdata;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;

/**
 * The interface of the system service
 */
public interface ISystemDataService extends IInterface {
    abstract class Stub extends Binder implements ISystemDataService {

        /**
         * attachInterface registers this object under DESCRIPTOR, so a caller in the same process
         * that queries the binder for that descriptor gets this object directly instead of going
         * through transactions.
         */
        public Stub() {
           attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                android.os.Parcel reply, int flags) throws RemoteException {
            // Each case reads arguments in exactly the order the sender wrote them after the
            // interface token; changing a read order or a code breaks any client that writes the
            // current layout.
            switch (code) {
            // Answers the framework's descriptor query, which carries no interface token to check.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case ADD_TRANSACTION: {
                // enforceInterface reads the token written by the caller and throws
                // SecurityException if it differs from DESCRIPTOR, so a parcel meant for another
                // interface stops here.
                data.enforceInterface(DESCRIPTOR);
                Data _arg0;
                // The leading int is the null flag: 0 yields a null Data, and any other value
                // makes the CREATOR read the object from the rest of the parcel.
                if (0 != data.readInt()) {
                    _arg0 = Data.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                boolean _result = this.add(_arg0);
                reply.writeNoException();
                // Booleans go back as an int, 1 for true and 0 for false.
                reply.writeInt((_result) ? 1 : 0);
                return true;
            }
            case GET_TRANSACTION: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                Data _result = this.get(_arg0);
                reply.writeNoException();
                // Uses the same flag layout on the way out; PARCELABLE_WRITE_RETURN_VALUE tells
                // writeToParcel that the object is a return value.
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply,
                            android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case REPLACE_TRANSACTION: {
                data.enforceInterface(DESCRIPTOR);
                Data _arg0;
                if (0 != data.readInt()) {
                    _arg0 = Data.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                boolean _result = this.replace(_arg0);
                reply.writeNoException();
                reply.writeInt((_result) ? 1 : 0);
                return true;
            }
            case DELETE_TRANSACTION: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                boolean _result = this.delete(_arg0);
                reply.writeNoException();
                reply.writeInt((_result) ? 1 : 0);
                return true;
            }
            case EXECUTE_TRANSACTION: {
                data.enforceInterface(DESCRIPTOR);
                ExecData _arg0;
                if (0 != data.readInt()) {
                    _arg0 = ExecData.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                // The implementation's result is already a string, so it is written as is with no
                // null flag.
                String _result = this.execute(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case NOTIFYOMADMSTART_TRANSACTION: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                this.notifyOMADMStart(_arg0);
                // There is no result to write, but writeNoException still tells the caller the
                // call succeeded.
                reply.writeNoException();
                return true;
            }
            case NOTIFYOMADMSTOP_TRANSACTION: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                NotificationResult _result = this.notifyOMADMStop(_arg0);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply,
                            android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            // Unknown codes fall through to Binder.onTransact, which handles the framework's own
            // codes and returns false for the rest.
            default:
                break;
            }
            return super.onTransact(code, data, reply, flags);
        }

    }

    public static final String DESCRIPTOR = "com.motorola.android.omadm.common.dataservice.systemdata.ISystemDataService";

    /**
     * Codes are consecutive from FIRST_CALL_TRANSACTION, which is 1, so add is 1, get is 2 and
     * notifyOMADMStop is 7.
     */
    static final int ADD_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION;
    static final int GET_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION  + 1;
    static final int REPLACE_TRANSACTION =  IBinder.FIRST_CALL_TRANSACTION  + 2;
    static final int DELETE_TRANSACTION =  IBinder.FIRST_CALL_TRANSACTION  + 3;
    static final int EXECUTE_TRANSACTION =  IBinder.FIRST_CALL_TRANSACTION  + 4;
    static final int NOTIFYOMADMSTART_TRANSACTION =  IBinder.FIRST_CALL_TRANSACTION  + 5;
    static final int NOTIFYOMADMSTOP_TRANSACTION =  IBinder.FIRST_CALL_TRANSACTION  + 6;
    

    Data get(String key) throws RemoteException;

    boolean replace(Data data) throws RemoteException;

    boolean add(Data data) throws RemoteException;

    boolean delete(String key) throws RemoteException;

    /**
     * Returns the name of an ExecResult constant, such as "FAILURE", because only a string is
     * written into the reply.
     */
    String execute(ExecData execData) throws RemoteException;

    void notifyOMADMStart(String rootURI) throws RemoteException;

    NotificationResult notifyOMADMStop(String rootURI)
            throws RemoteException;

}
