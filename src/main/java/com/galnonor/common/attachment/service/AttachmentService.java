/*
 * Keeps each uploaded file on disk under the upload directory, under a random 32-character name,
 * and keeps one Attachment row per file recording its original name, extension, size and version.
 * upload and modify both go through store, which writes the bytes and fills those fields on the
 * row. modify first copies the current fields into a FilehistVO row, so the earlier version stays
 * recorded with its own stored path. delete and download look the row up by id and turn its path
 * into a file location with stored.
 */
package com.galnonor.common.attachment.service;

import com.galnonor.common.attachment.persistent.Attachment;
import com.galnonor.common.sql.GavelSql;
import com.galnonor.common.utils.StringUtils;
import com.galnonor.common.utils.ThreadContext;
import com.galnonor.file.vo.FilehistVO;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.server.ResponseStatusException;

/**
 * 附件：文件存放在上传目录下，记录在文件表（FILES）中
 */
@Service
public class AttachmentService {

	/**
	 * Base directory for stored files. stored resolves it to an absolute path, so a relative value
	 * depends on the working directory.
	 */
	@Value("${file.upload-dir}")
	private String uploadDir;

	/**
	 * 上传到文件夹，版本为 1
	 */
	public Attachment upload(MultipartFile file, String folder, String groupid) throws IOException {
		Attachment attachment = new Attachment();
		attachment.setFolder(folder);
		attachment.setGroupid(groupid);
		// A new record starts at version 1, and modify raises the version by one for each
		// replacement.
		attachment.setVersion(1);
		attachment.setCjsj(new Date());
		// store must run before insertEntity, because it fills the path, name, type and size that
		// the inserted row needs.
		store(file, attachment);
		GavelSql.insertEntity(attachment);
		return attachment;
	}

	/**
	 * 上传新版本：当前版本连同说明记入文件版本记录
	 */
	public void modify(MultipartFile file, String id, String message) throws IOException {
		Attachment attachment = GavelSql.selectEntityByKey(Attachment.class, id);
		// An unknown id only sets a message on the current return data. Nothing is stored and
		// nothing is thrown.
		if (attachment == null) {
			ThreadContext.getReturnData().setReturnMessage("文件不存在！");
			return;
		}
		// The history row is filled before store runs, because store overwrites path, name, type
		// and size. The previous file stays on disk under the path copied here.
		FilehistVO hist = new FilehistVO();
		hist.setFile(id);
		hist.setVersion(attachment.getVersion());
		hist.setName(attachment.getName());
		hist.setPath(attachment.getPath());
		hist.setSize(attachment.getSize());
		hist.setMessage(message);
		hist.setCjsj(new Date());

		store(file, attachment);
		GavelSql.insertEntity(hist);
		// Example: replacing a version-1 file writes a history row with version 1 and moves the
		// record to version 2.
		attachment.setVersion(attachment.getVersion() + 1);
		attachment.setWhsj(new Date());
		GavelSql.updateEntity(attachment);
	}

	/**
	 * 删除记录及存储的文件
	 */
	public void delete(String id) {
		Attachment attachment = GavelSql.selectEntityByKey(Attachment.class, id);
		if (attachment != null) {
			GavelSql.deleteEntityByKey(Attachment.class, id);
			stored(attachment.getPath()).toFile().delete();
		}
	}

	public FileInputStream download(String id) {
		Attachment attachment = GavelSql.selectEntityByKey(Attachment.class, id);
		if (attachment == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "文件不存在！");
		}
		try {
			return new FileInputStream(stored(attachment.getPath()).toFile());
		} catch (FileNotFoundException e) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "文件不存在！", e);
		}
	}

	private void store(MultipartFile file, Attachment attachment) throws IOException {
		// stored("") is the upload directory itself. Creating it here lets the first upload
		// succeed when the directory does not exist yet.
		Files.createDirectories(stored(""));
		attachment.setPath(UUID.randomUUID().toString().replace("-", ""));
		attachment.setName(file.getOriginalFilename());
		// The extension is the text after the last dot, so "a.tar.gz" gives "gz". A name with no
		// dot gives an empty string.
		attachment.setType(StringUtils.substringAfterLast(file.getOriginalFilename(), "."));
		attachment.setSize(file.getSize());
		file.transferTo(stored(attachment.getPath()));
	}

	/**
	 * 上传目录下存储的文件
	 */
	private Path stored(String path) {
		return Paths.get(uploadDir, path).toAbsolutePath();
	}
}
