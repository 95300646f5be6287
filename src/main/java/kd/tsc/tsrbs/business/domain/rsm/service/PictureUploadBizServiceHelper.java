/*
 * Decodes a Base64 image string and uploads it to the platform image file service. The upload path
 * is built from a generated number and the file name, and the method returns whatever the
 * service's upload returns. One eagerly created instance is shared through getInstance. The
 * two-argument overload uses a ".JPG" suffix and an empty prefix.
 */
package kd.tsc.tsrbs.business.domain.rsm.service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

import kd.bos.fileservice.FileItem;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.NumberGenerater;
import kd.tsc.tsrbs.common.exception.TSCBizException;

import org.apache.commons.codec.binary.Base64;

public class PictureUploadBizServiceHelper {

    private  PictureUploadBizServiceHelper(){}

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private   static PictureUploadBizServiceHelper pictureUploadBizServiceHelper = new PictureUploadBizServiceHelper();

    public static PictureUploadBizServiceHelper getInstance() {
        return pictureUploadBizServiceHelper;
    }

    private static final Log logger = LogFactory.getLog(PictureUploadBizServiceHelper.class);

    public String uploadPicture(String photoBase64String,String fileName,String suffix,String prefix ) {
        // 上传图片
        FileService fs = FileServiceFactory.getImageFileService();
        String upload=null;
        InputStream inputStream = null;
        try{
            // The Base64 text is taken as UTF-8 bytes before decoding.
            inputStream = baseToInputStream(photoBase64String.getBytes(StandardCharsets.UTF_8));
            String[] fileNameArray = fileName.split("\\.");
            // Only the text before the first dot is kept, so "photo.png" with suffix ".JPG"
            // becomes "photo.JPG".
            String fileNamePre = fileNameArray[0];
            // A number generated from the current time and the prefix gives each upload its own
            // directory.
            String photoRandomId = NumberGenerater.getInstance().generaterNextNumber(HRDateTimeUtils.localDateTime2Date(LocalDateTime.now()), prefix);
            StringBuilder imgName = new StringBuilder();
            imgName.append(fileNamePre);
            imgName.append(suffix);
            StringBuilder imgPath = new StringBuilder();
            // The path ends up as "/tsrbs_resume/images/", then the generated number, then a slash
            // and the image name.
            imgPath.append("/tsrbs_resume/images/");
            imgPath.append(photoRandomId);
            imgPath.append('/');
            imgPath.append(imgName);
            FileItem fi = new FileItem(imgName.toString(), imgPath.toString(), inputStream);
            fi.setCreateNewFileWhenExists(true);
            upload = fs.upload(fi);
        } finally {
            // The stream is closed in finally even if upload throws. A failure while closing is
            // only logged, so an upload result already obtained is still returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    logger.error("PictureUploadBizServiceHelper.uploadPicture.error",ex);
                }
            }
        }
        return upload;
    }

    public String uploadPicture(String photoBase64String,String fileName) {
        return uploadPicture(photoBase64String,fileName,".JPG", "");

    }

    private InputStream baseToInputStream(byte[] base64Bytes){
        try {
            byte[] imageBytes = Base64.decodeBase64(base64Bytes);
            return new ByteArrayInputStream(imageBytes);
        }catch (Exception e){
            logger.error("PictureUploadBizServiceHelper.baseToInputStream.error",e);
            throw new TSCBizException(e);
        }
    }
}
