package com.lanvelor.fnsdk.tool.voice;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

/**
 * PCM（16 位有符号、小端）转 MP3，编码用 LAME 的 Java 版（jump3r）。失败时抛出异常。
 */
public class FNVoice {

    /**
     * 码率、声道模式自动，中等质量
     */
    public static void convert(String pcmIn, String mp3Out, int channels, int sampleRate) throws IOException {
        encode(pcmIn, mp3Out, channels, sampleRate, LameEncoder.BITRATE_AUTO, LameEncoder.CHANNEL_MODE_AUTO,
                LameEncoder.QUALITY_MIDDLE);
    }

    /**
     * @param brate   码率 kbps
     * @param mode    LAME 声道模式：0 立体声，1 联合立体声，2 双声道，3 单声道
     * @param quality LAME 质量 0（最好）到 9（最快）
     */
    public static void convert2(String pcmIn, String mp3Out, int channels, int sampleRate, int brate, int mode,
                                int quality) throws IOException {
        encode(pcmIn, mp3Out, channels, sampleRate, brate, mode, quality);
    }

    private static void encode(String pcmIn, String mp3Out, int channels, int sampleRate, int brate, int mode,
                               int quality) throws IOException {
        if (channels != 1 && channels != 2) {
            throw new IOException("channels must be 1 or 2: " + channels);
        }
        AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false);
        LameEncoder encoder = new LameEncoder(format, brate, mode, quality, false);
        InputStream in = new BufferedInputStream(new FileInputStream(pcmIn));
        OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3Out));
        try {
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            int frame = 2 * channels;
            int filled = 0;
            int n;
            while ((n = in.read(pcm, filled, pcm.length - filled)) != -1) {
                filled += n;
                if (filled == pcm.length) {
                    out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, filled, mp3));
                    filled = 0;
                }
            }
            filled -= filled % frame;
            if (filled > 0) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, filled, mp3));
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } finally {
            encoder.close();
            in.close();
            out.close();
        }
    }
}
