package sg.vallavio.utils;

public class CompressorException extends RuntimeException {

    public CompressorException(Throwable cause) {
        super(cause);
    }
}
