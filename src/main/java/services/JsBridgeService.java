package services;

/**
 * 网页JS桥服务（由各定制版本注册实现）
 */
public interface JsBridgeService {
}
