/*
 * Holds what is known about one DIAL server and carries it across Android Parcels. An instance
 * starts from a discovery advertisement with address, port and location, and the descriptive
 * fields are filled in afterwards through the setters. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order, and CREATOR builds instances through that
 * constructor.
 */
package com.talnemex.libdial.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.libdial.discovering.BroadcastAdvertisement;

import java.net.InetAddress;

/**
 * Class for incapsulate server information
 */
public class DialServer extends BaseParcelable {
    /**
     * Separator that getAppUrl puts between the apps URL and an app name when the URL does not
     * already end with one.
     */
    public static final String APP_SLASH = "/";
    private InetAddress ipAddress;
    private int port;
    private String location;
    private String appsUrl;
    private String friendlyName;
    private String uuid;
    private String manufacturer;
    private String modelName;

    public static final Creator<DialServer> CREATOR = new Creator<DialServer>() {
        @Override
        public DialServer createFromParcel(Parcel source) {
            return new DialServer(source);
        }

        @Override
        public DialServer[] newArray(int size) {
            return new DialServer[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with location last; adding
     * or reordering a field means changing both methods together.
     */
    private DialServer(Parcel in) {
        ipAddress = (InetAddress) in.readSerializable();
        port = in.readInt();
        appsUrl = in.readString();
        friendlyName = in.readString();
        uuid = in.readString();
        manufacturer = in.readString();
        modelName = in.readString();
        location = in.readString();
    }

    /**
     * Only address, port and location come from the advertisement; apps URL, friendly name, uuid,
     * manufacturer and model name stay null until their setters are called.
     */
    public DialServer(BroadcastAdvertisement broadcastAdvertisement) {
        this.ipAddress = broadcastAdvertisement.getIpAddress();
        this.port = broadcastAdvertisement.getPort();
        this.location = broadcastAdvertisement.getLocation();
    }

    public InetAddress getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public String getAppsUrl() {
        return appsUrl;
    }

    public String getAppUrl(String appName) {
        return appsUrl.endsWith(APP_SLASH) ? appsUrl + appName
                : appsUrl + APP_SLASH + appName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * The id is the uuid value set through setUuid.
     */
    public String getId() {
        return uuid;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelName() {
        return modelName;
    }

    public String getLocation() {
        return location;
    }

    public void setAppsUrl(String appsUrl) {
        this.appsUrl = appsUrl;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The address is written as a Serializable object and the rest as an int and strings, in
        // the order the Parcel constructor reads them back.
        dest.writeSerializable(ipAddress);
        dest.writeInt(port);
        dest.writeString(appsUrl);
        dest.writeString(friendlyName);
        dest.writeString(uuid);
        dest.writeString(manufacturer);
        dest.writeString(modelName);
        dest.writeString(location);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ip=").append(ipAddress.toString());
        sb.append(", port=").append(port);
        sb.append(", appsUrl=").append(appsUrl);
        sb.append(", friendlyName=").append(friendlyName);
        sb.append(", modelName=").append(modelName);
        sb.append(", uuid=").append(uuid);
        sb.append(", manufacturer=").append(manufacturer);
        sb.append(", location=").append(location);
        return sb.toString();
    }
}
