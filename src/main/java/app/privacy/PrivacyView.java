package app.privacy;

import app.base.PresenterView;

/**
 * 隐私策略View接口
 */
public interface PrivacyView extends PresenterView<PrivacyCallback> {

    /**
     * set privacy content
     */
    void setContent(String content);
}
