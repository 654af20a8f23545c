package app.privacy;

/**
 * 隐私策略Presenter接口
 */
public interface PrivacyCallback {

}
