package hc.service;

import hc.service.CommandInfo;
import hc.service.ClasWifiInfo;
import hc.service.UploadFileToDBInfo;
import hc.service.IRemoteListener;

// 仪器采集服务接口
interface IRemoteService {
    void registerListener(IRemoteListener listener);
    int getBatDianLiang(int nType);
    void setGaoYaXuHao(int nIdx);
    void setJiShenMaiChong(int nVal);
    void sampleCtrl(boolean bStart, in CommandInfo info);
    void setFindHeadState(boolean bFindHead, boolean bReady);
    void setBeepTime(int nTime);
    int getWifiStatus();
    void startSearchWifi();
    List<ClasWifiInfo> getSearchResult();
    void setNetWorkWiFiName(String strName);
    String getNetWorkWiFiName();
    void setNetWorkWiFiPassWord(String strPwd);
    String getNetWorkWiFiPassWord();
    void disconnectWifi();
    void SetWifiPara(String strName, String strPwd);
    void setService(String strIp, int nPort);
    void UploadFileToDB(in UploadFileToDBInfo info);
    int getUploadToDBStatus();
    String getUploadToDBErrInfo();
}
