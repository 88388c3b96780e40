/*
 * Enumerates three stream formats: AAC, Opus and HLS.
 */
package sg.vallavio.common.data;

public enum StreamFormat {

    AAC,
    OPUS,
    HLS
}
