package hc.service;

// 采集服务回调：每帧波形数据（小端 short 序列）与仪器停止采集
interface IRemoteListener {
    void onWaveData(in byte[] data);
    void onSampleStop();
}
