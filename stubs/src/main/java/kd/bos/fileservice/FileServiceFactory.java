// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.fileservice;

/** The host's file stores: one for images, one for attachments. */
public class FileServiceFactory {

    private static final FileService IMAGES = new FileService();
    private static final FileService ATTACHMENTS = new FileService();

    public static FileService getImageFileService() {
        return IMAGES;
    }

    public static FileService getAttachmentFileService() {
        return ATTACHMENTS;
    }
}
