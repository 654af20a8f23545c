/*
 * Lists the children of one directory entity and hands the result to the callback, which it casts
 * to FileListFilter. Local paths are read with java.io.File, and each child's directory flag,
 * entry count and permission flags are filled in. Samba paths are listed with jcifs: as guest when
 * the entity has no password, otherwise with NTLM credentials that each child inherits. Samba
 * children are built by the manager's Samba source. Samba failures are reported through the
 * filter's presenter view rather than a list, and other path types produce no callback.
 */
package app.data;

import android.text.TextUtils;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;
import com.alvilin.newfilebrowser.entity.LocalFileEntity;
import com.alvilin.newfilebrowser.entity.SambaFileEntity;

import app.filelist.FileListFilter;
import app.net.listener.ListenerHandle;
import app.storage.remote.samba.SambaSource;

import java.io.File;
import java.util.ArrayList;

import jcifs.CIFSContext;
import jcifs.context.SingletonContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbFile;

public class FileListLoader implements Runnable {
    public final FileManager manager;
    public final BaseFileEntity entity;
    public final ListenerHandle callback;

    public FileListLoader(FileManager manager, BaseFileEntity entity, ListenerHandle callback) {
        this.manager = manager;
        this.entity = entity;
        this.callback = callback;
    }

    /**
     * run performs blocking disk or network I/O on whichever thread calls it.
     */
    @Override
    public void run() {
        BaseFileEntity current = entity;
        // The path type picks the branch; a Samba type whose entity is not a SambaFileEntity also
        // ends with no callback.
        int pathType = current.pathType;
        if (pathType == BaseFileEntity.PATH_TYPE_LOCAL_FILE) {
            ListenerHandle listenerHandle = callback;
            if (current.pathType == BaseFileEntity.PATH_TYPE_LOCAL_FILE) {
                LocalFileEntity localEntity = (LocalFileEntity) current;
                ArrayList<BaseFileEntity> list = new ArrayList<>();
                File dir = new File(localEntity.path);
                // A missing path or a plain file still yields a callback, with an empty list.
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    // listFiles returns null when the directory cannot be read, so an empty list
                    // is delivered instead of iterating.
                    if (files == null) {
                        ((FileListFilter) listenerHandle).onFilesLoaded(list);
                        return;
                    }
                    for (File file : files) {
                        // Children are always created with the local path type, so loading one of
                        // them takes this same branch.
                        BaseFileEntity child = new LocalFileEntity(file.getPath(), BaseFileEntity.PATH_TYPE_LOCAL_FILE);
                        // parentPath records the listed directory, so a child knows where it came
                        // from.
                        child.parentPath = localEntity.path;
                        if (file.isDirectory()) {
                            child.isDirectory = true;
                            child.isFile = false;
                            // For directories, length holds the number of entries rather than a
                            // byte size: a folder with three entries gets 3.
                            String[] names = file.list();
                            if (names != null) {
                                child.length = names.length;
                            } else {
                                // file.list returns null when the folder cannot be read, so such a
                                // folder shows length 0.
                                child.length = 0;
                            }
                        } else {
                            child.isDirectory = false;
                            child.isFile = true;
                        }
                        // The permission flags are only ever set to true here, never cleared.
                        if (file.canExecute()) {
                            child.isExecutable = true;
                        }
                        if (file.canWrite()) {
                            child.isWriteable = true;
                        }
                        if (file.canRead()) {
                            child.isReadable = true;
                        }
                        child.fileName = file.getName();
                        list.add(child);
                    }
                }
                ((FileListFilter) listenerHandle).onFilesLoaded(list);
            }
        } else if (pathType == BaseFileEntity.PATH_TYPE_SAMBA) {
            // The cast requires the manager's Samba source to be a SambaSource; createEntity below
            // comes from it.
            SambaSource sambaSource = (SambaSource) manager.sambaSource;
            ListenerHandle listenerHandle = callback;
            if (current instanceof SambaFileEntity) {
                ArrayList<BaseFileEntity> list = new ArrayList<>();
                SambaFileEntity sambaEntity = (SambaFileEntity) current;
                // TextUtils.isEmpty treats a null password the same as an empty one, so both are
                // browsed as guest.
                if (TextUtils.isEmpty(sambaEntity.getPassword())) {
                    // No password: browse the share as guest
                    try {
                        // This SmbFile is built without an explicit context, so jcifs uses its
                        // default context and credentials.
                        SmbFile[] files = new SmbFile(sambaEntity.path).listFiles();
                        for (SmbFile file : files) {
                            // createEntity can return null for an entry; such entries are skipped
                            // rather than added.
                            SambaFileEntity child = sambaSource.createEntity(file, sambaEntity.path);
                            if (child != null) {
                                child.setGuest(true);
                                list.add(child);
                            }
                        }
                        ((FileListFilter) listenerHandle).onFilesLoaded(list);
                    } catch (Exception e) {
                        // Any failure, whether connecting, authenticating or listing, ends here;
                        // showError is called and no list is delivered.
                        e.printStackTrace();
                        ((FileListFilter) listenerHandle).presenter.view.showError();
                    }
                } else {
                    // The domain is null, so only the username and password are sent for NTLM
                    // authentication.
                    NtlmPasswordAuthenticator authenticator = new NtlmPasswordAuthenticator(null,
                            sambaEntity.getUsername(), sambaEntity.getPassword());
                    // withCredentials derives a new context from the shared singleton, leaving the
                    // singleton's own credentials unchanged.
                    CIFSContext context = SingletonContext.getInstance().withCredentials(authenticator);
                    try {
                        SmbFile[] files = new SmbFile(sambaEntity.path, context).listFiles();
                        for (SmbFile file : files) {
                            SambaFileEntity child = sambaSource.createEntity(file, sambaEntity.path);
                            if (child != null) {
                                child.setGuest(false);
                                // Copying the login onto each child lets a later listing of that
                                // child authenticate the same way.
                                child.setPassword(sambaEntity.getPassword());
                                child.setUsername(sambaEntity.getUsername());
                                list.add(child);
                            }
                        }
                        ((FileListFilter) listenerHandle).onFilesLoaded(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((FileListFilter) listenerHandle).presenter.view.showError();
                    }
                }
            }
        }
    }
}
