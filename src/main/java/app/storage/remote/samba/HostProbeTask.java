/*
 * Probes one address on a subnet for an SMB server and, if one answers, adds it to the owning
 * SambaSource. It resolves a NetBIOS name and MAC address, then loads any credentials saved under
 * that MAC and tries them first. Without saved credentials, or when they fail,
 * SambaSource.probeShare decides between guest access and password-required access.
 */
package app.storage.remote.samba;

import android.text.TextUtils;
import android.util.Log;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;
import com.alvilin.newfilebrowser.entity.SambaFileEntity;

import jcifs.CIFSContext;
import jcifs.NetbiosAddress;
import jcifs.context.SingletonContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbFile;

public class HostProbeTask implements Runnable {

    public final SambaSource owner;
    public final String subnetPrefix;
    public final int hostSuffix;

    public HostProbeTask(SambaSource owner, String subnetPrefix, int hostSuffix) {
        this.owner = owner;
        this.subnetPrefix = subnetPrefix;
        this.hostSuffix = hostSuffix;
    }

    @Override
    public void run() {
        String prefix = subnetPrefix.substring(0, subnetPrefix.lastIndexOf(".") + 1);
        final String ip = prefix + hostSuffix;
        final String path = "smb://" + ip;
        final SambaFileEntity entity = new SambaFileEntity(path, BaseFileEntity.PATH_TYPE_SAMBA);
        SambaSource.HostData data = new SambaSource.HostData(null);
        data.hostName = ip;
        // These defaults stand if the NetBIOS lookup throws, since the catch below ignores every
        // exception.
        data.mac = "0:0:0:0:0:0";
        try {
            NetbiosAddress inetAddress = SingletonContext.getInstance().getNameServiceClient().getNbtByName(ip);
            String firstCalledName = inetAddress.firstCalledName();
            if (!TextUtils.isEmpty(firstCalledName)) {
                firstCalledName = firstCalledName.trim();
            }
            String nextCalledName = inetAddress.nextCalledName(SingletonContext.getInstance());
            if (!TextUtils.isEmpty(nextCalledName)) {
                nextCalledName = nextCalledName.trim();
            }
            byte macAdress[] = inetAddress.getMacAddress(SingletonContext.getInstance());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < macAdress.length; ++i) {
                // Bytes are masked to 0-255 and printed without zero padding, so 0x0A,0x01 becomes
                // "a:1" once the leading colon is dropped.
                sb.append(':').append(Integer.toHexString(0xFF & macAdress[i]));
            }
            data.mac = sb.substring(1);

            // Names containing SMBSERVER are skipped in favour of the next name; if neither
            // qualifies, the IP stays as the name.
            if (!TextUtils.isEmpty(firstCalledName) && !firstCalledName.contains("SMBSERVER")) {
                data.hostName = firstCalledName;
            } else if (!TextUtils.isEmpty(nextCalledName) && !nextCalledName.contains("SMBSERVER")) {
                data.hostName = nextCalledName;
            }

        } catch (Exception e) {
        }

        Log.i("JCifsSambaManager", "ip:" + ip + data.toString());
        entity.fileName = data.hostName;
        entity.setMac(data.mac);

        // Saved credentials are keyed by the MAC string in the form user######password, and hosts
        // whose lookup failed all share the default key.
        String stored = owner.credentialStore.preferences.getString(entity.getMac(), "");
        if (!TextUtils.isEmpty(stored)) {
            String[] userandpwds = stored.split("######");
            entity.setUsername(userandpwds[0]);
            entity.setPassword(userandpwds[1]);
        }

        // A stored password is tried first. A successful listing marks the host as checked and
        // non-guest, and any failure falls back to the anonymous probe.
        if (!TextUtils.isEmpty(entity.getPassword())) {
            NtlmPasswordAuthenticator auth = new NtlmPasswordAuthenticator(null, entity.getUsername(), entity.getPassword());
            CIFSContext withCredentials = SingletonContext.getInstance().withCredentials(auth);
            try {
                SmbFile files = new SmbFile(entity.path, withCredentials);
                files.list();
                entity.parentPath = null;
                entity.setGuest(false);
                entity.setPwdChecked(true);
                owner.entries.add(entity);
                owner.listener.onStatus(2);
                Log.i("JCifsSambaManager", "found samba pwd path " + path);
            } catch (Exception e) {
                SambaSource.probeShare(owner, entity, path, ip);
            }

        } else {
            SambaSource.probeShare(owner, entity, path, ip);
        }
    }
}
