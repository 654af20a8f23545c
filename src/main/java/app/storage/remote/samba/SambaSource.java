/*
 * Discovers SMB hosts, records them as SambaFileEntity entries and opens file streams from them
 * through jcifs. configureJcifs must run before probing, because it creates the entries list and
 * sets the jcifs system properties. probeShare tries an anonymous listing and adds the host either
 * as a guest or as needing a password, notifying the StatusListener with status 2. openStream
 * later chooses anonymous or NTLM access from that guest flag, and createEntity turns a listed
 * SmbFile into an entry while filtering hidden shares.
 */
package app.storage.remote.samba;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.net.listener.StatusListener;
import app.storage.remote.RemoteSource;
import app.browser.core.data.PreferenceStore;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;
import com.alvilin.newfilebrowser.entity.SambaFileEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jcifs.CIFSContext;
import jcifs.DialectVersion;
import jcifs.context.SingletonContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class SambaSource implements RemoteSource {

    public List<BaseFileEntity> entries;

    /**
     * Called from probe threads with status 2 whenever a host is added, so it must be set first.
     */
    public StatusListener listener;

    /**
     * Holds the saved credentials that HostProbeTask looks up by MAC.
     */
    public PreferenceStore credentialStore;

    public ExecutorService executor;

    public Context context;

    public static SambaSource instance;

    public SambaSource(Context context) {

        this.context = context.getApplicationContext();
        // Fixed at 50 threads; further tasks queue until a thread is free.
        executor = Executors.newFixedThreadPool(50);

        credentialStore = new PreferenceStore(this.context, "p");
    }

    public void configureJcifs() {
        // Entries are created here rather than in the constructor, so adding a host before this
        // call throws a NullPointerException.
        entries = Collections.synchronizedList(new ArrayList<BaseFileEntity>());
        // jcifs builds its singleton configuration from system properties when it is first used,
        // so these take effect only if set before SingletonContext.getInstance(). Names resolve by
        // DNS only, NetBIOS retries wait 600 ms and run twice, and dialects from SMB1 up to SMB
        // 3.1.1 are allowed.
        System.setProperty("jcifs.resolveOrder", "DNS");
        System.setProperty("jcifs.netbios.retryTimeout", "600");
        System.setProperty("jcifs.netbios.retryCount", "2");
        System.setProperty("jcifs.smb.client.dfs.disabled", "true");
        System.setProperty("jcifs.smb.client.tcpNoDelay", "true");
        System.setProperty("jcifs.smb.client.attrExpirationPeriod", "30000");
        System.setProperty("jcifs.util.loglevel", "0");
        System.setProperty("jcifs.smb.client.signingEnforced", "true");
        System.setProperty("jcifs.smb.client.ipcSigningEnforced", "false");
        System.setProperty("jcifs.smb.client.disableSMB1", "false");
        System.setProperty("jcifs.smb.client.enableSMB2", "true");
        System.setProperty("jcifs.smb.client.minVersion", "" + DialectVersion.SMB1);
        System.setProperty("jcifs.smb.client.maxVersion", "" + DialectVersion.SMB311);
    }

    /**
     * Returns null when the SmbFile cannot be queried or its name is empty or ends in '$', such as
     * IPC$ or C$, so callers must skip null results.
     */
    public final SambaFileEntity createEntity(SmbFile smbFile, String parentPath) {

        String name = smbFile.getPath();

        SambaFileEntity entity = new SambaFileEntity(name, BaseFileEntity.PATH_TYPE_SAMBA);
        entity.parentPath = parentPath;

        try {
            if (smbFile.isDirectory()) {
                entity.isDirectory = true;
                entity.isFile = false;
            } else {
                entity.isDirectory = false;
                entity.isFile = true;
                entity.setLength(smbFile.length());
            }
            entity.isExecutable = false;
            if (smbFile.canWrite()) {
                entity.isWriteable = true;
            }
            if (smbFile.canRead()) {
                entity.isReadable = true;
            }
            entity.fileName = smbFile.getName().trim();

            if (entity.isDirectory && entity.fileName.endsWith("/")) {
                // jcifs names directories with a trailing slash, so "Music/" becomes "Music".
                entity.fileName = smbFile.getName().trim().substring(0, entity.fileName.length() - 1);
            }
            if(TextUtils.isEmpty(entity.fileName)
                    || entity.fileName.endsWith("$")) {
                return null;
            } else {
                return entity;
            }
        } catch (SmbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void probeShare(SambaSource owner, SambaFileEntity entity, String path, String ip) {
        try {
            // Uses the default anonymous context, so a successful listing means the host accepts
            // guests.
            new SmbFile(path).list();
            entity.parentPath = null;
            entity.setGuest(true);
            owner.entries.add(entity);
            owner.listener.onStatus(2);
            Log.i("JCifsSambaManager", "found samba pwd path " + path);
        } catch (Exception e) {
            String message = e.getMessage();
            // A Logon failure message or an SmbAuthException both mean the host exists but needs
            // credentials, so it is added as non-guest; any other error leaves the host out.
            if (!TextUtils.isEmpty(message) && message.contains("Logon failure")) {
                entity.pathType = BaseFileEntity.PATH_TYPE_SAMBA;
                entity.parentPath = null;
                entity.setGuest(false);
                owner.entries.add(entity);
                owner.listener.onStatus(2);
            } else if (e instanceof SmbAuthException) {
                entity.pathType = BaseFileEntity.PATH_TYPE_SAMBA;
                entity.parentPath = null;
                entity.setGuest(false);
                owner.entries.add(entity);
                owner.listener.onStatus(2);
                Log.i("JCifsSambaManager", "found samba pwd path " + path);
            }
        }
    }

    /**
     * Returns false on any error and leaves the entity's earlier length and stream as they were;
     * the caller closes the stream it sets.
     */
    public boolean openStream(final SambaFileEntity entity) {
        if(entity.isGuest()) {
            try {
                SmbFile smbFile = new SmbFile(entity.path);
                entity.setLength(smbFile.length());
                entity.setInputStream(smbFile.getInputStream());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Non-guest access authenticates with the entity's stored username and password and a
            // null domain.
            NtlmPasswordAuthenticator auth = new NtlmPasswordAuthenticator(null, entity.getUsername(), entity.getPassword());
            CIFSContext withCredentials = SingletonContext.getInstance().withCredentials(auth);
            try {
                SmbFile smbFile = new SmbFile(entity.path, withCredentials);
                entity.setLength(smbFile.length());
                entity.setInputStream(smbFile.getInputStream());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static class HostData {
        public String hostName;
        public String mac;

        /**
         * The task argument is ignored; callers set the fields directly.
         */
        public HostData(HostProbeTask task) {
        }

        @Override
        public String toString() {
            return "HostData{hostName='" + hostName + '\'' + ", mac='" + mac + '\'' + '}';
        }
    }
}
