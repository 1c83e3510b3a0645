package entity;

/**
 * Plain holder for one car's details. The static obj field is never assigned or read in this
 * class.
 */
public class MyCar {
	private static MyCar obj = null;
	/**
	 * Every String getter maps null to "", so callers never receive null. The setters store null
	 * as given.
	 */
	private String modelName = null, car_photo_path,
			car_photo_attempt_path = null, reg_num = null, owner = null,
			insurance_document_name, puc_document_name, insurance_provider,
			insurance_expiry, service_provider, next_service_date, puc_expiry;
	private int carId = 0, changeSet;
	private boolean data_verified;

	public MyCar() {

	}

	/**
	 * @return the reg_num
	 */
	public String getReg_num() {
		// Null-safe read: an unset registration number comes back as "".
		if (reg_num != null) {
			return reg_num;
		} else {
			return "";
		}
	}

	/**
	 * @param reg_num
	 *            the reg_num to set
	 */
	public void setReg_num(String reg_num) {
		this.reg_num = reg_num;
	}

	/**
	 * @return the next_service_date
	 */
	public String getNext_service_date() {
		// Returns "" when unset, so an empty string and no date look the same to callers.
		if (next_service_date != null) {
			return next_service_date;
		} else {
			return "";
		}
	}

	/**
	 * @param next_service_date
	 *            the next_service_date to set
	 */
	public void setNext_service_date(String next_service_date) {
		this.next_service_date = next_service_date;
	}

	/**
	 * @return the service_provider
	 */
	public String getService_provider() {
		if (service_provider != null) {
			return service_provider;
		} else {
			return "";
		}
	}

	/**
	 * @param service_provider
	 *            the service_provider to set
	 */
	public void setService_provider(String service_provider) {
		this.service_provider = service_provider;
	}

	/**
	 * @return the insurance_expiry
	 */
	public String getInsurance_expiry() {
		if (insurance_expiry != null) {
			return insurance_expiry;
		} else {
			return "";
		}
	}

	/**
	 * @param insurance_expiry
	 *            the insurance_expiry to set
	 */
	public void setInsurance_expiry(String insurance_expiry) {
		this.insurance_expiry = insurance_expiry;
	}

	/**
	 * @return the insurance_provider
	 */
	public String getInsurance_provider() {
		if (insurance_provider != null) {
			return insurance_provider;
		} else {
			return "";
		}
	}

	/**
	 * @param insurance_provider
	 *            the insurance_provider to set
	 */
	public void setInsurance_provider(String insurance_provider) {
		this.insurance_provider = insurance_provider;
	}

	/**
	 * @return the puc_expiry
	 */
	public String getPuc_expiry() {
		if (puc_expiry != null) {
			return puc_expiry;
		} else {
			return "";
		}
	}

	/**
	 * @param puc_expiry
	 *            the puc_expiry to set
	 */
	public void setPuc_expiry(String puc_expiry) {
		this.puc_expiry = puc_expiry;
	}

	/**
	 * @return the car_photo_path
	 */
	public String getCar_photo_path() {
		// Returns "" when no photo path is set; check for empty, not null.
		if (car_photo_path != null) {
			return car_photo_path;
		} else {
			return "";
		}
	}

	/**
	 * @param car_photo_path
	 *            the car_photo_path to set
	 */
	public void setCar_photo_path(String car_photo_path) {
		this.car_photo_path = car_photo_path;
	}

	/**
	 * @return the car_photo_attempt_path
	 */
	public String getCar_photo_attempt_path() {
		// Kept apart from car_photo_path. Returns "" when unset.
		if (car_photo_attempt_path != null) {
			return car_photo_attempt_path;
		} else {
			return "";
		}
	}

	/**
	 * @param car_photo_attempt_path
	 *            the car_photo_attempt_path to set
	 */
	public void setCar_photo_attempt_path(String car_photo_attempt_path) {
		this.car_photo_attempt_path = car_photo_attempt_path;
	}

	/**
	 * @return the insurance_document_name
	 */
	public String getInsurance_document_name() {
		if (insurance_document_name != null) {
			return insurance_document_name;
		} else {
			return "";
		}
	}

	/**
	 * @param insurance_document_name
	 *            the insurance_document_name to set
	 */
	public void setInsurance_document_name(String insurance_document_name) {
		this.insurance_document_name = insurance_document_name;
	}

	/**
	 * @return the puc_document_name
	 */
	public String getPuc_document_name() {
		if (puc_document_name != null) {
			return puc_document_name;
		} else {
			return "";
		}
	}

	/**
	 * @param puc_document_name
	 *            the puc_document_name to set
	 */
	public void setPuc_document_name(String puc_document_name) {
		this.puc_document_name = puc_document_name;
	}

	/**
	 * @return the owner
	 */
	public String getOwner() {
		if (owner != null) {
			return owner;
		} else {
			return "";
		}
	}

	/**
	 * @param owner
	 *            the owner to set
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return the carId
	 */
	public int getCarId() {
		// Both branches yield carId; 0 is the default when no id was set.
		if (carId != 0) {
			return carId;
		} else {
			return 0;
		}

	}

	/**
	 * @param carId
	 *            the carId to set
	 */
	public void setCarId(int carId) {
		this.carId = carId;
	}

	/**
	 * @return the modelName
	 */
	public String getModelName() {
		if (this.modelName != null) {
			return modelName;
		} else {
			return "";
		}
	}

	/**
	 * @param modelName
	 *            the modelName to set
	 */
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	/**
	 * @return the changeSet
	 */
	public int getChangeSet() {
		// Defaults to 0 when never set; no null mapping is needed for ints.
		return changeSet;
	}

	/**
	 * @param changeSet
	 *            the changeSet to set
	 */
	public void setChangeSet(int changeSet) {
		this.changeSet = changeSet;
	}

	/**
	 * @return the data_verified
	 */
	public boolean isData_verified() {
		return data_verified;
	}

	/**
	 * @param data_verified
	 *            the data_verified to set
	 */
	public void setData_verified(boolean data_verified) {
		this.data_verified = data_verified;
	}

}
