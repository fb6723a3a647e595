/*
 * Turns a base64 JPEG string, such as a browser data URL, into a MultipartFile. The file is held
 * in memory as temp.jpg under the form field name "file".
 */
package com.drarara.visitor.service.impl;

import cn.hutool.core.codec.Base64;

import com.drarara.visitor.service.FileService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.ContentType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class FileServiceImpl implements FileService {
	/**
	 * imgData must be non-null. Only the exact JPEG data-URL prefix is removed. Any other prefix
	 * is passed to the decoder unchanged.
	 */
	@Override
	public MultipartFile decodeBASE64ToMultipartFile(String imgData){
		//替换base64的前缀
		imgData = imgData.replaceFirst("data:image/jpeg;base64,", "");
		//解码
		byte[] bytes = Base64.decode(imgData);
		for (int i = 0 ;i < bytes.length ; ++i){
			if (bytes[i] < 0){
				bytes[i] += 256 ;
			}
		}
		//将byte转换为InputStream
		InputStream inputStream = new ByteArrayInputStream(bytes);

		//利用Base64解码后，解决方法：使用mock类实现
		MockMultipartFile file = null;
		// If building the file throws IOException, the trace is printed and null is returned.
		// Callers must expect a null result.
		try {
			file = new MockMultipartFile("file","temp.jpg", ContentType.IMAGE_JPEG.toString(),inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//返回MultipartFile
		return file;
	}
}
