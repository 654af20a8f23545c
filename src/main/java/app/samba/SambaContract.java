package app.samba;

/**
 * Samba Contract
 */

public interface SambaContract {
    void destroy();
}
