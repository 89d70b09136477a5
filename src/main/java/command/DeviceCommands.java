/*
 * Sends one command to a camera through the SDK's CameraService and returns the outcome as an
 * ApiResult.
 */
package command;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.ApiResult;
import com.dalterex.libs.transport.model.TransportResponse;

/**
 * 向设备发送命令
 */
public class DeviceCommands {
	public static ApiResult sendCommand(Device device, int cmd) {
		CameraService service = DalterexSDK.getModule(CameraService.class);
		if (cmd == AbsApi.Config_All_Items_Value) {	// 重新读取全部设置值
			return service.deviceRouter.loadingItemsIntoSetting(device);
		}
		// Every other value is sent as it is; the reply's transport code and raw body become the
		// ApiResult.
		TransportResponse rsp = service.cmdSender.sendCmd(device, cmd);
		return new ApiResult(rsp.code, rsp.body);
	}
}
